/*
 * Finds split points in a character sequence. common scans from start for the first character for
 * which matcher.a returns true and gives its index, or -1. ansi resumes one past that index.
 * Example: "a,b" with a comma matcher gives 1, then 2.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgsx;
import com.google.android.gms.internal.ads.zzgtj;
import com.google.android.gms.internal.ads.zzgty;

public final class MatchingSplitterIterator extends SplitterBase {
  public MatchingSplitterIterator(zzgty splitter, CharSequence statement, zzgsx matcher) {
    super(splitter, statement);

    this.matcher = matcher;
  }

  @Override
  public final int common(int start) {
    int length = this.statement.length();

    zzgtj.n(start, length, "index");

    for (; start < length; start++) {
      if (matcher.a(this.statement.charAt(start))) {
        return start;
      }
    }

    return -1;
  }

   @Override
   public final int ansi(int match) {
     return match + 1;
   }

  public final zzgsx matcher;
}
