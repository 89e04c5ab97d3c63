/*
 * Enum whose parse answers from three flags, chosen by ordinal.
 */
package unnamed;

public enum PaddingRule {
	NORMAL,
	ALWAYS,
	NEVER,
	NOT_NEGATIVE,
	EXCEEDS_PAD;

	public boolean parse(boolean awayFromMax, boolean belowTarget, boolean exceedsMax) {
		switch (ordinal()) {
			default: {
				// Taken by NEVER and NOT_NEGATIVE: true only when neither belowTarget nor
				// exceedsMax is set.
				return !belowTarget && !exceedsMax;
			}
			case 0: {
				// NORMAL: false only when both awayFromMax and belowTarget are true.
				return !awayFromMax || !belowTarget;
			}
			case 1:
			case 4: {
				return true;
			}
		}
	}

}
