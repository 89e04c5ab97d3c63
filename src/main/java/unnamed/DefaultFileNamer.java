package unnamed;

import com.google.android.gms.internal.ads.zzfzl;

import java.io.File;

/**
 * Implements zzfzl.a by passing itself, the file and the string to DesugarFile.resolve.
 */
public final class DefaultFileNamer implements zzfzl {

    @Override
    public String a(File file, String str) {
        return DesugarFile.resolve(this, file, str);
    }
}
