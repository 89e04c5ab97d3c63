package unnamed;

import io.reactivex.rxjava3.core.Single;

// Hands each subscriber straight to the wrapped source
public final class DelegatingObservable<T> extends Single<T> {
  /**
   * Set once in the constructor. Every subscription goes to this one source.
   */
  final ufb<T> source;

  public DelegatingObservable(ufb<T> source1) {
    source = source1;
  }


  @Override
  public void H(final kfb<? super T> observer) {
    source.c(observer);
  }
}
