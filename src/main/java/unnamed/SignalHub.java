package unnamed;

/**
 * One process-wide relay; every notifyChanged emits TRUE and carries nothing else.
 */
public abstract class SignalHub {

    static public BooleanRelay signal = BooleanRelay.create();

    static public void  notifyChanged(){
        signal.accept(Boolean.TRUE);
    }

    static public ValueStream<Boolean> getSignal() {
        return signal;
    }
}
