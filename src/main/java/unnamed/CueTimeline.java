/*
 * Indexes a fixed list of timed cues so a caller can list all event times and ask which cues are
 * active at a moment. The constructor records each cue's start and end as an adjacent pair and
 * keeps a sorted copy of every time for zza and zzb. a(timeUs) scans the pairs, returns positioned
 * cues unchanged and rebuilds unpositioned ones with a stacking index.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzang;
import com.google.android.gms.internal.ads.zzaow;
import com.google.android.gms.internal.ads.zzcw;
import com.google.android.gms.internal.ads.zzcx;
import com.google.android.gms.internal.ads.zzgtj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CueTimeline implements zzang {
   public final List cues;
   public final long[] startEndTimes;
   public final long[] sortedTimes;

   public CueTimeline(List cueList) {
      // Copies the list into an unmodifiable one, so later edits to the caller's list leave cues
      // unchanged.
      this.cues = Collections.unmodifiableList(new ArrayList(cueList));
      int size = cueList.size();
      this.startEndTimes = new long[size + size];

      for(int i = 0; i < cueList.size(); ++i) {
         zzaow cue = (zzaow)cueList.get(i);
         long[] times = this.startEndTimes;
         long start = cue.b;
         // Cue i fills slots 2i (start, field b) and 2i+1 (end, field c); for example, cues (0,5)
         // and (3,8) give [0,5,3,8].
         int index = i + i;
         times[index] = start;
         times[index + 1] = cue.c;
      }

      long[] allTimes = this.startEndTimes;
      // Sorting a copy keeps startEndTimes paired; the example becomes [0,3,5,8], and equal times
      // are kept as duplicates.
      this.sortedTimes = Arrays.copyOf(allTimes, allTimes.length);
      Arrays.sort(this.sortedTimes);
   }

   @Override
   public final int zza() {
      // There are two entries per cue, so this is twice the cue count.
      return this.sortedTimes.length;
   }

   @Override
   public final long zzb(int index) {
      boolean belowUpperBound = true;
      boolean aboveLowerBound;
      if (index >= 0) {
         aboveLowerBound = true;
      } else {
         aboveLowerBound = false;
      }

      zzgtj.a(aboveLowerBound);
      long[] times = this.sortedTimes;
      if (index >= times.length) {
         belowUpperBound = false;
      }

      zzgtj.a(belowUpperBound);
      return times[index];
   }

   @Override
   public final List a(long timeUs) {
      ArrayList result = new ArrayList();
      List unpositioned = new ArrayList();

      for(int i = 0; i < this.cues.size(); ++i) {
         long[] times = this.startEndTimes;
         int index = i + i;
         // The interval is half-open: at timeUs 5 the cue (0,5) is inactive and (3,8) is active.
         if (times[index] <= timeUs && timeUs < times[index + 1]) {
            zzaow cue = (zzaow)this.cues.get(i);
            zzcx text = cue.a;
            // cues without a set line position are stacked separately below
            if (text.e == -3.4028235E38F) {
               unpositioned.add(cue);
            } else {
               result.add(text);
            }
         }
      }

      Collections.sort(unpositioned, CueOrderComparator.INSTANCE);

      for(int i = 0; i < unpositioned.size(); ++i) {
         zzcw builder = ((zzaow)unpositioned.get(i)).a.a();
         // The i-th unpositioned cue in comparator order gets -1 - i (so -1, -2, -3 and so on),
         // and each one is appended after all positioned cues.
         builder.f(-1 - i, 1);
         result.add(builder.r());
      }

      return result;
   }
}
