/*
 * Drives reading of a paged stream as a small state machine. State 0 reads pages through
 * pageReader and hands each payload to the subclass's readSetupPacket until it returns false, then
 * sends the format and picks a SeekingExtractor. State 2 lets that seeker ask for a new position,
 * sends the seek map once, and passes page payloads to readGranule, emitting samples timed from
 * the running granulePosition. init must run before read, because read dereferences output. seek
 * and reset move the state among 0, 1 and 2, and state 3 marks the end of input.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafz;
import com.google.android.gms.internal.ads.zzagb;
import com.google.android.gms.internal.ads.zzagy;
import com.google.android.gms.internal.ads.zzahb;
import com.google.android.gms.internal.ads.zzahk;
import com.google.android.gms.internal.ads.zzat;
import com.google.android.gms.internal.ads.zzet;
import com.google.android.gms.internal.ads.zzfl;
import com.google.android.gms.internal.ads.zzv;

import java.io.EOFException;

public abstract class BaseSeekingExtractor {
    /**
     * Granule a seek aims for; -1 means no target, so every packet whose readGranule result is
     * non-negative is emitted.
     */
    public long targetGranule;
    public zzahk output;
    public zzagb trackOutput;
    public final PageReader pageReader = new PageReader();
    public SetupState setupState = new SetupState();
    /**
     * Value of zzn() after the last setup page; state 1 passes it to zzf to skip the setup pages
     * again.
     */
    public long payloadPosition;
    public long granulePosition;
    public int sampleRate;
    public boolean formatSent;
    public SeekingExtractor seekingExtractor;
    /**
     * Set in state 0 for each page read; while still positive on entering state 2, the page
     * already read during setup is processed instead of a new one.
     */
    public long pageBytes;
    /**
     * 0 reads setup pages, 1 skips to payloadPosition, 2 reads data, 3 is finished; read treats
     * any other value like 3.
     */
    public int state;
    /**
     * Keeps the seek map to a single send per instance, and decides whether seek to position 0
     * redoes setup.
     */
    public boolean seekMapSent;

    public abstract long readGranule(zzet packet);

    public abstract boolean readSetupPacket(zzet payload, long position, SetupState setupState) throws zzat;

    /**
     * true restarts setup with a fresh SetupState; false keeps the setup results and only goes to
     * state 1 so the setup pages are skipped.
     */
    public void reset(boolean headerData) {
        if (headerData) {
            this.setupState = new SetupState();
            this.payloadPosition = 0L;
            this.state = 0;
        } else {
            this.state = 1;
        }
        this.targetGranule = -1L;
        this.granulePosition = 0L;
    }

    public final void init(zzagb trackOutput, zzahk output) {
        this.trackOutput = trackOutput;
        this.output = output;
        reset(true);
    }

    /**
     * Position 0 restarts, fully only if no seek map has been sent yet. Otherwise, outside state
     * 0, pts becomes a granule that goes to the seeker and is kept as targetGranule so earlier
     * packets aren't emitted; e.g. sampleRate 48000 and pts 2,000,000 give 96000. In state 0 with
     * a non-zero position only pageReader is reset.
     */
    public final void seek(long position, long pts) {
        this.pageReader.reset();
        if (position == 0) {
            reset(!this.seekMapSent);
        } else if (this.state != 0) {
            long granule = timeUsToGranule(pts);
            this.targetGranule = granule;
            SeekingExtractor seekingExtractor = this.seekingExtractor;
            String str = zzfl.a;
            seekingExtractor.seek(granule);
            this.state = 2;
        }
    }

    /**
     * Returns 0 to be called again, 1 after a requested position has been written into
     * positionHolder, and -1 once no further page can be read.
     */
    public final int read(zzafz extractorInput, zzagy positionHolder) throws zzat, EOFException {
        this.output.getClass();
        String str = zzfl.a;
        int i = this.state;
        switch (i) {
            case 0:
                while (true) {
                    PageReader pageReader = this.pageReader;
                    if (pageReader.readPage(extractorInput)) {
                        long position = extractorInput.zzn();
                        long j = this.payloadPosition;
                        this.pageBytes = position - j;
                        // true means a setup page: payloadPosition moves past it and the loop
                        // reads the next page.
                        if (readSetupPacket(pageReader.getPayload(), j, this.setupState)) {
                            this.payloadPosition = extractorInput.zzn();
                        } else {
                            zzv zzvVar = this.setupState.format;
                            this.sampleRate = zzvVar.I;
                            if (!this.formatSent) {
                                this.output.e(zzvVar);
                                this.formatSent = true;
                            }
                            // Seeker choice: one supplied by the setup, else an UnseekableSeeker
                            // when zzo() returns -1, else a StreamSeeker built from
                            // payloadPosition, zzo(), the page's header plus body size, its
                            // granule and whether the 4 flag of typeFlags is set.
                            SeekingExtractor seekingExtractor = this.setupState.seeker;
                            if (seekingExtractor != null) {
                                this.seekingExtractor = seekingExtractor;
                            } else if (extractorInput.zzo() == -1) {
                                this.seekingExtractor = new UnseekableSeeker(null);
                            } else {
                                PageHeader pageHeader = pageReader.getPageHeader();
                                boolean z = (pageHeader.typeFlags & 4) != 0;
                                long j2 = this.payloadPosition;
                                long zzo = extractorInput.zzo();
                                int i2 = pageHeader.headerSize;
                                this.seekingExtractor = new StreamSeeker(this, j2, zzo, i2 + pageHeader.bodySize, pageHeader.granulePosition, z);
                            }
                            this.state = 2;
                            // The page that ended setup stays in pageReader; trimming its payload
                            // and leaving pageBytes positive lets state 2 use it first.
                            pageReader.trimPayload();
                            return 0;
                        }
                    } else {
                        this.state = 3;
                        return -1;
                    }
                }
            case 1:
                extractorInput.zzf((int) this.payloadPosition);
                this.state = 2;
                return 0;
            case 2:
                // Non-negative results are positions to continue from, -1 means nothing to do, and
                // results below -1 carry a granule as -(r + 2), so -7 sets granulePosition to 5.
                long position2 = this.seekingExtractor.read(extractorInput);
                if (position2 >= 0) {
                    positionHolder.a = position2;
                    return 1;
                }
                if (position2 < -1) {
                    setGranulePosition(-(position2 + 2));
                }
                if (!this.seekMapSent) {
                    zzahb seekMap = this.seekingExtractor.createSeekMap();
                    seekMap.getClass();
                    this.trackOutput.i(seekMap);
                    this.output.c(seekMap.zza());
                    this.seekMapSent = true;
                }
                if (this.pageBytes <= 0) {
                    PageReader reader = this.pageReader;
                    if (!reader.readPage(extractorInput)) {
                        this.state = 3;
                        return -1;
                    }
                }
                this.pageBytes = 0L;
                zzet packet = this.pageReader.getPayload();
                long delta = readGranule(packet);
                if (delta >= 0) {
                    long delta2 = this.granulePosition;
                    // A packet is emitted once its end reaches targetGranule, timestamped at its
                    // start. Example: granulePosition 900, delta 200, target 1000 gives a sample
                    // at granule 900, and the target is cleared.
                    if (delta2 + delta >= this.targetGranule) {
                        long timeUs = granuleToTimeUs(delta2);
                        this.output.a(packet, packet.D());
                        this.output.d(timeUs, 1, packet.D(), 0, null);
                        this.targetGranule = -1L;
                    }
                }
                // Advances for every packet, emitted or skipped, so later timestamps stay aligned.
                this.granulePosition += delta;
                return 0;
            case 3:
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Multiplies before dividing to keep precision: granule 96000 at sampleRate 48000 gives
     * 2,000,000 µs. sampleRate is taken from the setup format in state 0, so both conversions need
     * setup done.
     */
    public final long granuleToTimeUs(long granule) {
        return (granule * 1000000) / this.sampleRate;
    }

    public final long timeUsToGranule(long timeUs) {
        return (this.sampleRate * timeUs) / 1000000;
    }

    public void setGranulePosition(long granulePosition) {
        this.granulePosition = granulePosition;
    }
}
