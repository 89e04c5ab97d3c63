/*
 * Runs tasks one after another. enqueue starts a task only when the queue was empty, and
 * completions arrive through the handler via execute and start the queue's head when state is 2.
 * The pending queue's monitor guards both the queue and state.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.icing.zzar;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.internal.zzz;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public final class TaskQueue implements OnCompleteListener, Executor {

  public final Queue pending;
  public final Handler handler;
  public final GoogleApi api;
  public int state;

  public TaskQueue( final GoogleApi api ) {
    this.pending = new ArrayDeque<>();
    this.state = 0;
    this.api = api;
    this.handler = new zzar(api.D());
  }

  public final Task enqueue( final zzz task ) {
    final PendingTask pendingTask = new PendingTask( this, task );
    final Task resultTask = pendingTask.getTask();
    resultTask.addOnCompleteListener( this, this);
    final boolean empty;
    // Checking and adding under one lock means only the caller that found the queue empty starts
    // its task. For example, A on an empty queue starts at once, while B, added behind it, waits.
    synchronized ( pending ) {
      empty = pending.isEmpty();
      pending.add(pendingTask);
    }
    if (empty) {
      pendingTask.start();
    }
    return resultTask;
  }

  @Override
  public final void execute(final Runnable runnable) {
    handler.post(runnable);
  }

  @Override
  public final void onComplete(Task task) {
    final PendingTask removed;
    synchronized ( this.pending ) {
      if ( this.state == 2 ) {
        // peek leaves the head in the queue, and state drops back to 0 after every completion
        // whether or not a task is started.
        removed = (PendingTask) this.pending.peek();
        Preconditions.q(removed != null);
      } else {
        removed = null;
      }
      this.state = 0;
    }
    if (removed != null) {
      removed.start();
    }
  }
}
