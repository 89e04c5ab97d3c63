/*
 * Reports width, height and depth as ints for each implementer to supply.
 */
package unnamed;

public interface Dimensions {
  int getWidth();
  int getHeight();
  int getDepth();
}
