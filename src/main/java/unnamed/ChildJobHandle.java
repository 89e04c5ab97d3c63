/*
 * Links a child coroutine to its parent job through this listener node, so cancellation can travel
 * both ways.
 */
package unnamed;

public final class ChildJobHandle extends JobListenerNode implements ChildCancellationHandle {
   public final ChildCoroutine owner;

   public ChildJobHandle(ChildCoroutine owner) {
      this.owner = owner;
   }

   @Override
   public boolean childCancelled(Throwable cause) {
      // The child's cancellation is passed up to the node's job, and its boolean result is
      // returned.
      return this.getJob().cancelForChild(cause);
   }

   @Override
   public CoroutineJob getParent() {
      return this.getJob();
   }

   @Override
   public boolean isScoped() {
      return true;
   }

   @Override
   public void parentCancelled(Throwable cause) {
      // When the parent is cancelled, the owner is cancelled with the parent job passed to it.
      this.owner.cancelByParent(this.getJob());
   }
}
