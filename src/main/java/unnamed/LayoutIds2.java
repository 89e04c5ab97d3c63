/*
 * Holds a layout resource id constant and the item_venue layout id from the app's R class.
 */
package unnamed;

public abstract class LayoutIds2 {
   public static final int RESOURCE_ID = 2131492948;
   public static final int item_venue = com.elvavik.R.layout.item_venue;
}
