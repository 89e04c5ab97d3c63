/*
 * Fixed int resource identifiers, exposed under three names.
 */
package unnamed;

public abstract class ResourceIds7 {
   public static final int primary = 2131034123;
   public static final int secondary = 2131034124;
   public static final int tertiary = 2131034125;
}
