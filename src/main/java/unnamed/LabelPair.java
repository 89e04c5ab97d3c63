/*
 * Holds two optional labels and a flag, turning empty strings into null so that getCommonText
 * yields a label only when both labels are present and equal.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class LabelPair {
	@Nullable
	public final String first;
	@Nullable
	public final String second;
	public final boolean isNow;

	public LabelPair(@Nullable String first, @Nullable String second, boolean isNow) {
		// Empty input becomes null here, so an empty string and null are treated alike from then
		// on.
		this.first = TextUtils.isEmpty(first) ? null : first;
		this.second = TextUtils.isEmpty(second) ? null : second;
		this.isNow = isNow;
	}

	public static LabelPair of(@Nullable String first, @Nullable String second, boolean isNow) {
		return new LabelPair(first, second, isNow);
	}

	/**
	 * @return the label when both labels are the same, else null
	 */
	@Nullable
	public String getCommonText() {
		if (second != null && second.equals(first)) {
			return second;
		}
		return null;
	}

}
