/*
 * Seek map for an Ogg stream, driven by a state field across repeated read calls. State 0 asks for
 * a jump near the end of the stream, and state 1 scans pages to record the last granule position
 * as totalGranules. seek() sets a target and enters state 2, which bisects byte positions, and
 * state 3 walks pages until one passes the target. Each read returns a byte position to move to, a
 * negative value encoding the granule found, or -1 when nothing is pending in state 4.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafz;
import com.google.android.gms.internal.ads.zzagc;
import com.google.android.gms.internal.ads.zzahb;
import com.google.android.gms.internal.ads.zzat;
import com.google.android.gms.internal.ads.zzfl;
import com.google.android.gms.internal.ads.zzgtj;

import java.io.EOFException;

public final class OggSeekMap implements SeekingExtractor {
    public final long endPosition;
    public final long startPosition;
    public final BaseSeekingExtractor streamReader;
    /**
     * Granule position of the last page; while it is zero, zzc() offers no seek map.
     */
    public long totalGranules;
    public final PageHeader pageHeader = new PageHeader();
    public int state;
    /**
     * searchStart and searchEnd bound the byte range still holding the target, and lastGranule and
     * endGranule are the granules known at those bounds.
     */
    public long searchEnd;
    public long searchStart;
    public long startSeekPosition;
    public long lastGranule;
    public long targetGranule;
    public long endGranule;

    public OggSeekMap(BaseSeekingExtractor streamReader, long startPosition, long endPosition, long firstPageSize, long firstPageGranule, boolean isLastPage) {
        // Hands zzgtj.a the condition that the start is non-negative and the end lies after the
        // start.
        zzgtj.a(startPosition >= 0L && endPosition > startPosition);
        this.streamReader = streamReader;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        // A scan is needed only if the first page neither spans the whole byte range nor is marked
        // last.
        if (firstPageSize != endPosition - startPosition && !isLastPage) {
            this.state = 0;
        } else {
            // The total granule count is already known, no scan is needed.
            this.totalGranules = firstPageGranule;
            this.state = 4;
        }
    }

    public final long getStartPosition() {
        return this.startPosition;
    }

    @Override // unnamed.SeekingExtractor
    public final long read(zzafz extractorInput) throws zzat, EOFException {
        int i = this.state;
        if (i == 0) {
            long position2 = extractorInput.zzn();
            this.startSeekPosition = position2;
            this.state = 1;
            // Jump close to the end of the stream to look for the last page.
            long j = this.endPosition - 65307;
            // If the jump point is not past the current zzn() value, nothing is returned and
            // control falls through to the page scan below in the same call.
            if (j > position2) {
                return j;
            }
        } else if (i != 1) {
            if (i == 2) {
                long j2 = this.searchEnd;
                long j3 = this.searchStart;
                long j4 = -1;
                // Equal bounds mean the bisection has converged, so j4 stays -1 and the linear
                // scan takes over.
                if (j2 != j3) {
                    long position3 = extractorInput.zzn();
                    PageHeader pageHeader = this.pageHeader;
                    // If no page is found before searchEnd, searchStart is returned. If that is
                    // where this attempt began, an EOFException is thrown instead.
                    if (!pageHeader.skipToNextPage(extractorInput, j2)) {
                        j4 = this.searchStart;
                        if (j4 == position3) {
                            ErrorReporter.log("No ogg page can be found.");
                            throw new EOFException("No ogg page can be found.");
                        }
                    } else {
                        pageHeader.readPageHeader(extractorInput, false);
                        extractorInput.zzl();
                        long j5 = this.targetGranule;
                        long j6 = j5 - pageHeader.granulePosition;
                        int i2 = pageHeader.headerSize;
                        int i3 = pageHeader.payloadSize;
                        int i4 = i2 + i3;
                        // A target less than 72000 granules past this page leaves j4 at -1, so the
                        // linear scan finishes the search. Otherwise, the bound on the target's
                        // far side moves to this page.
                        if (j6 < 0 || j6 >= 72000) {
                            if (j6 < 0) {
                                this.searchEnd = position3;
                                this.endGranule = pageHeader.granulePosition;
                            } else {
                                this.searchStart = i4 + extractorInput.zzn();
                                this.lastGranule = pageHeader.granulePosition;
                            }
                            long j7 = this.searchEnd;
                            j4 = this.searchStart;
                            long j9 = j7 - j4;
                            // Below 100000 bytes, searchEnd collapses onto searchStart and that
                            // position is returned, so the next call finds equal bounds.
                            if (j9 < 100000) {
                                this.searchEnd = j4;
                            } else {
                                long j10 = i4;
                                if (j6 <= 0) {
                                    j10 *= 2;
                                }
                                // Interpolates by granule. For example, j6 of 500, a 200000-byte
                                // range and a granule span of 1000 give 100000 bytes past the
                                // current value. The page size is subtracted, doubled when the
                                // target lies before this page, and the result is clamped to
                                // searchStart..searchEnd-1.
                                long position5 = (extractorInput.zzn() - j10) + ((j6 * j9) / (this.endGranule - this.lastGranule));
                                String str = zzfl.a;
                                j4 = Math.max(j4, Math.min(position5, j7 - 1));
                            }
                        }
                    }
                }
                if (j4 != -1) {
                    return j4;
                }
                this.state = 3;
            } else if (i != 3) {
                return -1L;
            }
            // Reads pages until one passes targetGranule; for each earlier page, its end and
            // granule become searchStart and lastGranule.
            while (true) {
                PageHeader pageHeader2 = this.pageHeader;
                pageHeader2.skipToNextPage(extractorInput, -1L);
                pageHeader2.readPageHeader(extractorInput, false);
                if (pageHeader2.granulePosition > this.targetGranule) {
                    extractorInput.zzl();
                    this.state = 4;
                    // Encodes the result as -(lastGranule + 2): lastGranule 0 returns -2 and 5
                    // returns -7, so non-negative granules always fall below the -1 idle value.
                    return -(this.lastGranule + 2);
                }
                extractorInput.zzf(pageHeader2.headerSize + pageHeader2.payloadSize);
                this.searchStart = extractorInput.zzn();
                this.lastGranule = pageHeader2.granulePosition;
            }
        }
        // States 0 and 1 end here. The first page is read and skipped, and pages are then followed
        // until the end-of-stream bit 4 of headerType, a failed read, zzagc.d returning false, or
        // endPosition. The last granule seen becomes totalGranules, and startSeekPosition is
        // returned.
        PageHeader pageHeader3 = this.pageHeader;
        pageHeader3.reset();
        if (!pageHeader3.skipToNextPage(extractorInput, -1L)) {
            Assertions.fail();
            return 0L;
        }
        pageHeader3.readPageHeader(extractorInput, false);
        extractorInput.zzf(pageHeader3.headerSize + pageHeader3.payloadSize);
        long j11 = pageHeader3.granulePosition;
        while ((pageHeader3.headerType & 4) != 4 && pageHeader3.skipToNextPage(extractorInput, -1L) && extractorInput.zzn() < this.endPosition
                && pageHeader3.readPageHeader(extractorInput, true) && zzagc.d(extractorInput, pageHeader3.headerSize + pageHeader3.payloadSize)) {
            j11 = pageHeader3.granulePosition;
        }
        this.totalGranules = j11;
        this.state = 4;
        return this.startSeekPosition;
    }

    public final long getEndPosition() {
        return this.endPosition;
    }

    @Override // unnamed.SeekingExtractor
    public final void seek(long position) {
        // Clamps the target to 0..totalGranules-1: with totalGranules 1000, position 5000 gives
        // 999 and -3 gives 0; with totalGranules 0 the target is 0. The search then restarts over
        // the full byte range.
        long j = this.totalGranules - 1;
        String str = zzfl.a;
        this.targetGranule = Math.max(0L, Math.min(position, j));
        this.state = 2;
        this.searchStart = this.startPosition;
        this.searchEnd = this.endPosition;
        this.lastGranule = 0L;
        this.endGranule = this.totalGranules;
    }

    public final BaseSeekingExtractor getStreamReader() {
        return this.streamReader;
    }

    public final long getTotalGranules() {
        return this.totalGranules;
    }

    @Override
    public final zzahb zzc() {
        if (this.totalGranules != 0L) {
            return new OggSeekMapAdapter(this, null);
        }
        return null;
    }
}
