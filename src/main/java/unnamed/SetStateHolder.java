/*
 * Holds a process-wide set of strings that starts empty. addToSet and removeFromSet replace the
 * stored set with the result of SetOps.plus or minus. flow is derived from state for observers.
 */
package unnamed;

import java.util.Set;

public final class SetStateHolder {

	public static final MutableValueHolder state = ValueHolders.mutableOf(EmptySets.emptySet());
	public static final ValueHolder flow;

	static {
		flow = ReadOnlyValues.of(state);
	}

	public final ValueHolder getFlow() {
		return flow;
	}

	public final void addToSet(String packageName) {
		state.setValue(SetOps.plus((Set) state.getValue(), packageName));
	}

	public final void removeFromSet(String packageName) {
		state.setValue(SetOps.minus((Set) state.getValue(), packageName));
	}

	public static final int STABILITY = 8;
	public static final SetStateHolder INSTANCE = new SetStateHolder();
}
