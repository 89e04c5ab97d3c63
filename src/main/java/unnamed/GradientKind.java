/*
 * Two gradient kinds, linear and radial, as enum constants.
 */
package unnamed;

public enum GradientKind
{
   LINEAR, RADIAL;
}
