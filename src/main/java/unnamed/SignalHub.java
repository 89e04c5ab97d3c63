/*
 * Global change signal: notifyChanged publishes TRUE on a shared PublishRelay, and subscribers
 * from getSignal receive only the signals sent after they subscribe.
 */
package unnamed;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.Observable;

public abstract class SignalHub {

    static public PublishRelay<Boolean> signal = PublishRelay.create();

    static public void  notifyChanged(){
        signal.accept(Boolean.TRUE);
    }

    static public Observable<Boolean> getSignal() {
        return signal;
    }
}
