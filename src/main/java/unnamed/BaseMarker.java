/*
 * Empty abstract class, usable only as a common supertype.
 */
package unnamed;

public abstract class BaseMarker {}
