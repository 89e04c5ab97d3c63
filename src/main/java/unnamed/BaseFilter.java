/*
 * Abstract filter: subclasses decide whether each FilterItem is accepted and whether filtering is
 * enabled at all.
 */
package unnamed;

public abstract class BaseFilter {
   public abstract boolean accepts(FilterItem item);

   public abstract boolean isEnabled();

   public BaseFilter() {
   }

   public BaseFilter(sc3 marker) {
      this();
   }
}
