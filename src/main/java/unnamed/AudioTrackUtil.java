/*
 * Maps a channel count to an AudioTrack channel configuration through media3's Util, ignoring the
 * provider argument.
 */
package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

public abstract class AudioTrackUtil {

    public static int getChannelConfig(DefaultAudioSink.AudioTrackProvider provider, int channelCount) {
        return Util.getAudioTrackChannelConfig(channelCount);
    }
}
