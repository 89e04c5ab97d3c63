/*
 * Coroutine job tied to a message channel. The constructor links it to the parent job found in the
 * context, uncaught failures go to the context's exception handling, and cancelling the job
 * cancels the channel too.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public class CoroutineJob extends ChannelCoroutineBase implements ChannelAware {
    public CoroutineJob(ContextChain parentContext, MessageChannel channel, boolean active) {
        super(parentContext, channel, false, active);
        // Registers this job as a child of the JobHandle stored under JobHandle.KEY in the parent
        // context.
        initParentJob((JobHandle) parentContext.get(JobHandle.KEY));
    }

    @Override
    public boolean handleJobException(Throwable cause) {
        ExceptionHandling.handleCoroutineException(getContext(), cause);
        // Always returns true after passing the failure on.
        return true;
    }

    @Override
    public void onCancelling(Throwable cause) {
        CancellableChannel channel = getChannel();
        CancellationException cancellationException = null;
        if (cause != null) {
            // A cause that is already a CancellationException is passed through as is; any other
            // cause is wrapped in a new one whose message is the simple class name plus " was
            // cancelled", e.g. "CoroutineJob was cancelled".
            CancellationException cancellationException2 = cause instanceof CancellationException ? (CancellationException) cause : null;
            cancellationException = cancellationException2 == null ? Cancellations.create(DebugNames.simpleClassName(this) + " was cancelled", cause) : cancellationException2;
        }
        // With a null cause the channel is cancelled with null.
        channel.cancel(cancellationException);
    }
}
