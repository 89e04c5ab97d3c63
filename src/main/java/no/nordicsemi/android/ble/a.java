/*
 * Declares the abstract class a as a subclass of f that adds no members of its own.
 */
package no.nordicsemi.android.ble;

public abstract class a extends f {
}
