/*
 * Looks up the media3 MidiExtractor class by name at runtime and returns its no-argument
 * constructor, typed as a zzafy subclass; it throws if the class or constructor is absent.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafs;
import com.google.android.gms.internal.ads.zzafu;
import com.google.android.gms.internal.ads.zzafy;

import java.lang.reflect.Constructor;

public final class MidiExtractorLoader implements zzafs {
    public static final MidiExtractorLoader INSTANCE = new MidiExtractorLoader();

    @Override
    public final Constructor zza() throws ClassNotFoundException, NoSuchMethodException {
        int[] extractorFlags = zzafu.c;
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(zzafy.class).getConstructor(new Class[0]);
    }
}
