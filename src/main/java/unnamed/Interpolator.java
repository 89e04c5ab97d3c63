/*
 * Maps an int c and a double x to a double.
 */
package unnamed;

public interface Interpolator {
    public double interpolate(int c, double x);
}
