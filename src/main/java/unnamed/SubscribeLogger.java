/*
 * Logs under the "ValueFetcher" tag when the main-thread PlayMyCity update subscription starts; it
 * runs once per subscription and ignores the Disposable.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class SubscribeLogger implements Consumer<Disposable> {
    public static final SubscribeLogger INSTANCE = new SubscribeLogger();

    @Override
    public void accept(Disposable disposable) {
        this.log(disposable);
    }

    public final void log(Disposable disposable) {
        Log2.logNotice("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe");
    }
}
