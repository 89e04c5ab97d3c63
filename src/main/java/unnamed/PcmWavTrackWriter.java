/*
 * Writes the PCM data of a WAV file to an extractor track. The constructor checks that the
 * header's block size fits the channels and bit depth, derives the bitrate and the maximum input
 * size, and builds the track format. init publishes a seek map and that format. reset must be
 * called before sampleData whenever reading starts from a new position. sampleData buffers bytes
 * up to maxInputSize and emits every whole block as one sample, keeping any partial block for the
 * next call.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafz;
import com.google.android.gms.internal.ads.zzagb;
import com.google.android.gms.internal.ads.zzahk;
import com.google.android.gms.internal.ads.zzat;
import com.google.android.gms.internal.ads.zzfl;
import com.google.android.gms.internal.ads.zzt;
import com.google.android.gms.internal.ads.zzv;

import java.math.RoundingMode;

public final class PcmWavTrackWriter implements WavOutputWriter {

    public final zzagb extractorOutput;
    public final zzahk trackOutput;
    public final WavFormat audioFormat;
    public final zzv mediaFormat;
    public final int maxInputSize;
    /**
     * Time of the first frame after the last reset; sample times are offsets from it.
     */
    public long startTimeUs;
    /**
     * Bytes already written to the track output but not yet part of an emitted sample.
     */
    public int pendingBytes;
    /**
     * Frames (blocks) emitted since reset; used to derive each sample's timestamp.
     */
    public long framesWritten;

    public PcmWavTrackWriter(zzagb output, zzahk track, WavFormat format,
                             String trackId, int pcmEncoding) throws zzat {

        extractorOutput = output;
        trackOutput = track;
        audioFormat = format;

        int numChannels = audioFormat.numChannels;
        int bitsPerSample = audioFormat.bitsPerSample;
        int blockSize = audioFormat.blockSize;
        // For example, 2 channels at 16 bits must have a block size of 4; any other value throws
        // zzat.
        if (blockSize != numChannels * bitsPerSample / 8) {
            throw zzat.b("Expected block size: " + (numChannels * bitsPerSample / 8) + "; got: " + blockSize,
                    null);
        }
        // For example, 44100 Hz stereo 16-bit gives 176400 bytes/s, a bitrate of 1411200, and a
        // maxInputSize of max(4, 17640) = 17640.
        int bytesPerSecond = audioFormat.frameRateHz * (numChannels * bitsPerSample / 8);
        int bitrate = bytesPerSecond * 8;
        // about a tenth of a second of audio, but at least one block
        maxInputSize = Math.max(numChannels * bitsPerSample / 8, bytesPerSecond / 10);

        zzt formatBuilder = new zzt();
        formatBuilder.p0("audio/wav");
        formatBuilder.q0(trackId);
        formatBuilder.k0(bitrate);
        formatBuilder.l0(bitrate);
        formatBuilder.r0(maxInputSize);
        formatBuilder.g(audioFormat.numChannels);
        formatBuilder.h(audioFormat.frameRateHz);
        formatBuilder.i(pcmEncoding);

        mediaFormat = formatBuilder.o();
    }

    @Override
    public final void reset(long startTimeUs)
    {
        this.startTimeUs = startTimeUs;
        pendingBytes = 0;
        framesWritten = 0L;
    }

    @Override
    public final void init(int dataStartPosition, long dataEndPosition)
    {
        // The 1 passed here matches the one frame per block that sampleData assumes when it adds
        // blocks to framesWritten.
        WavSeekMap seekMap = new WavSeekMap(audioFormat, 1, dataStartPosition, dataEndPosition);
        extractorOutput.i(seekMap);
        zzahk output = trackOutput;
        output.e(mediaFormat);
        output.c(seekMap.zza());
    }

    // Reads up to bytesLeft bytes and emits every complete block as one sample.
    @Override
    public final boolean sampleData(zzafz input, long bytesLeft)
    {
        while (true)
        {
            if (bytesLeft <= 0L)
            {
                break;
            }

            // Reading stops once a full buffer is pending, so a single call never holds more than
            // maxInputSize bytes.
            if (pendingBytes >= maxInputSize)
            {
                break;
            }

            int min = (int) Math.min(maxInputSize - pendingBytes, bytesLeft);
            int bytesRead = trackOutput.b(input, min, true);
            // End of input is treated as having no bytes left, which ends the loop and makes the
            // method return true.
            if (bytesRead == -1)
            {
                bytesLeft = 0L;
                continue;
            }

            pendingBytes += bytesRead;
            bytesLeft -= bytesRead;
        }

        int pending = pendingBytes;
        int blockSize = audioFormat.blockSize;
        int blocks = pending / blockSize;
        // Fewer bytes than one block: nothing is emitted and the bytes stay pending.
        if (blocks <= 0)
        {
            return bytesLeft <= 0L;
        }


        // Frames are converted to microseconds, rounded down. For example, 22050 frames at 44100
        // Hz gives startTimeUs + 500000.
        long timeUs = startTimeUs + zzfl.U(framesWritten, 1000000L, (long) audioFormat.frameRateHz, RoundingMode.DOWN);

        int size = blocks * blockSize;

        // The sample covers only whole blocks; the trailing partial-block bytes are passed
        // alongside and stay counted in pendingBytes.
        int remaining = pendingBytes - size;
        trackOutput.d(timeUs, 1, size, remaining, null);
        framesWritten += blocks;
        pendingBytes = remaining;

        // true means this call used up all the input it was given.
        return bytesLeft <= 0L;
    }
}
