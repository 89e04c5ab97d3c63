/*
 * Adapts a Job to Cancellable. cancel passes a null cause to Job.DefaultImpls.cancelDefault.
 */
package unnamed;

/**
 * Cancellable that cancels the wrapped job.
 */
public final class JobCanceller implements Cancellable {
    public final Job subscriber;

    public JobCanceller(Job subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void cancel() {
        Job.DefaultImpls.cancelDefault(subscriber, null, 1, null);
    }
}
