/*
 * Declares the abstract class d as a subclass of e with no members of its own.
 */
package no.nordicsemi.android.ble;

public abstract class d extends e {
}
