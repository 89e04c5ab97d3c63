/*
 * Completable that maps each upstream item to a completion source and keeps at most one of them
 * running. A new item disposes the inner source it replaces. The inners slot holds null when no
 * inner is running, the current inner otherwise, or the DISPOSED sentinel once everything is torn
 * down. Downstream completes only when upstream has finished (done) and the slot is empty. Errors
 * go through the shared ErrorAccumulator, and delayErrors decides whether an error ends everything
 * at once or waits for that point.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapCompletable<T> extends CompletableBase
{
   final StreamSource<T> source;

   final MapperFunction<? super T, ? extends CompletionSource> mapper;

   /**
    * When true, an error from upstream or an inner waits until upstream is done and no inner is
    * running. When false, it disposes everything and terminates at once.
    */
   final boolean delayErrors;

   public FlatMapCompletable(final StreamSource<T> source, final MapperFunction<? super T, ? extends CompletionSource> mapper,
         final boolean delayErrors)
   {
      this.source = source;
      this.mapper = mapper;
      this.delayErrors = delayErrors;
   }

   @Override
   public void subscribeActual(final CompletionObserver observer)
   {
      // When ScalarSources.tryCompletable reports true, the source is never subscribed.
      if (!ScalarSources.tryCompletable(source, mapper, observer))
      {
         source.subscribe(new FlatMapCompletableObserver<>(observer, mapper, delayErrors));
      }
   }

   public static final class FlatMapCompletableObserver<T>
         implements ItemObserver<T>, Disposer
   {
      final CompletionObserver downstream;

      final MapperFunction<? super T, ? extends CompletionSource> mapper;

      final boolean delayErrors;

      /**
       * Every termination of downstream passes through this accumulator.
       */
      final ErrorAccumulator errors;

      final AtomicReference<InnerObserver> inners;

      /**
       * Volatile because inner callbacks read it, possibly on other threads.
       */
      volatile boolean done;

      Disposer upstream;

      /**
       * Sentinel with no parent; it is never subscribed.
       */
      static final InnerObserver DISPOSED = new InnerObserver(null);

      public FlatMapCompletableObserver(final CompletionObserver downstream, final MapperFunction<? super T, ? extends CompletionSource> mapper,
            final boolean delayErrors)
      {
         this.downstream = downstream;
         this.mapper = mapper;
         this.delayErrors = delayErrors;
         this.errors = new ErrorAccumulator();
         this.inners = new AtomicReference<>();
      }

      public void disposeInners()
      {
         // getAndSet makes later onNext calls stop before subscribing, and makes isDisposed true.
         final InnerObserver o = inners.getAndSet(DISPOSED);
         if (o != null && o != DISPOSED)
         {
            o.dispose();
         }
      }

      public void innerComplete(final InnerObserver inner)
      {
         // Only the inner still in the slot can clear it; a replaced inner's completion is
         // ignored. Downstream is told only if upstream has already finished.
         if (inners.compareAndSet(inner, null) && done)
         {
            errors.tryTerminateCompletable(downstream);
         }
      }

      public void innerError(final InnerObserver inner, final Throwable e)
      {
         if (inners.compareAndSet(inner, null))
         {
            if (errors.tryAddError(e))
            {
               if (delayErrors)
               {
                  if (done)
                  {
                     errors.tryTerminateCompletable(downstream);
                  }
               }
               else
               {
                  upstream.dispose();
                  disposeInners();
                  errors.tryTerminateCompletable(downstream);
               }
            }
         }
         else
         {
            // The inner was already replaced or disposed, so its error cannot reach downstream and
            // goes to the global hook.
            ErrorHooks.onError(e);
         }
      }

      @Override
      public void dispose()
      {
         upstream.dispose();
         disposeInners();
         errors.tryTerminateAndReport();
      }

      @Override
      public boolean isDisposed()
      {
         return inners.get() == DISPOSED;
      }

      @Override
      public void onSubscribe(final Disposer d)
      {
         // upstream is stored only if DisposerRefs.validate accepts it, and before downstream
         // receives this object as its Disposer.
         if (DisposerRefs.validate(upstream, d))
         {
            upstream = d;
            downstream.onSubscribe(this);
         }
      }

      @Override
      public void onNext(final T value)
      {
         CompletionSource cs;

         try
         {
            cs = Objects.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
         }
         catch (final Throwable ex)
         {
            // A mapper failure, or a null result, disposes upstream and then goes through onError,
            // so delayErrors still applies.
            FatalErrors.throwIfFatal(ex);
            upstream.dispose();
            onError(ex);
            return;
         }

         final InnerObserver inner = new InnerObserver(this);

         // Swap in the new inner source and dispose the one it replaces
         for (;;)
         {
            // Retries when another thread changes the slot. Example: A's inner is running, then B
            // arrives: the CAS swaps A for B, A is disposed and B is subscribed, and A's late
            // onComplete fails innerComplete's CAS.
            final InnerObserver current = inners.get();
            if (current == DISPOSED)
            {
               break;
            }
            if (inners.compareAndSet(current, inner))
            {
               if (current != null)
               {
                  current.dispose();
               }
               // Subscribed only after the swap, so the inner's callbacks find it in the slot.
               cs.subscribe(inner);
               break;
            }
         }
      }

      @Override
      public void onError(final Throwable e)
      {
         if (errors.tryAddError(e))
         {
            if (delayErrors)
            {
               // With delayErrors, an upstream error is treated as upstream completion, and the
               // error is reported once the running inner finishes.
               onComplete();
            }
            else
            {
               disposeInners();
               errors.tryTerminateCompletable(downstream);
            }
         }
      }

      @Override
      public void onComplete()
      {
         // Set before the slot check, so an inner finishing concurrently sees done and terminates
         // downstream itself.
         done = true;
         if (inners.get() == null)
         {
            errors.tryTerminateCompletable(downstream);
         }
      }

      /**
       * The AtomicReference holds this inner's own Disposer, set once on subscription.
       */
      public static final class InnerObserver extends AtomicReference<Disposer> implements CompletionObserver
      {
         final FlatMapCompletableObserver<?> parent;

         public InnerObserver(final FlatMapCompletableObserver<?> parent)
         {
            this.parent = parent;
         }

         @Override
         public void onSubscribe(final Disposer d)
         {
            DisposerRefs.setOnce(this, d);
         }

         @Override
         public void onError(final Throwable e)
         {
            parent.innerError(this, e);
         }

         @Override
         public void onComplete()
         {
            parent.innerComplete(this);
         }

         public void dispose()
         {
            DisposerRefs.dispose(this);
         }
      }
   }
}
