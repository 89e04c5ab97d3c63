/*
 * Static initialiser reads FailableToBooleanFunction.NOP into a local. test returns false for
 * every input, null included.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableToBooleanFunction;

public abstract class FalsePredicate {
	static {
		FailableToBooleanFunction function = FailableToBooleanFunction.NOP;
	}

	public static boolean test(Object o) {
		return false;
	}
}
