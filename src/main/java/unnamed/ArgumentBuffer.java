/*
 * Records step and value pairs in two parallel arrays of fixed capacity, then applies each step to
 * a target with its matching value. push fills slots from index 0 upward, and replay walks the
 * arrays from the last slot down to index 0.
 */
package unnamed;

public final class ArgumentBuffer {
   public int size;
   public final StepTarget target;
   public final Object[] values;
   public final Step[] steps;

   public ArgumentBuffer(StepTarget target, int capacity) {
      this.target = target;
      this.values = new Object[capacity];
      this.steps = new Step[capacity];
   }

   /**
    * The arrays never grow, so a push past the capacity given to the constructor throws
    * ArrayIndexOutOfBoundsException.
    */
   public final void push(Step step, Object value) {
      this.values[this.size] = value;
      Step[] steps = this.steps;
      int index = this.size++;
      steps[index] = step;
   }

   // Applies the recorded steps in reverse order.
   public final void replay(StepTarget target) {
      int index = this.steps.length - 1;
      if (index >= 0) {
         while(true) {
            int next = index - 1;
            Step step = this.steps[index];
            step.apply(target, this.values[index]);
            if (next < 0) {
               break;
            }

            index = next;
         }
      }

   }
}
