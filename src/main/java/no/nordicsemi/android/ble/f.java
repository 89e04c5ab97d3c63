/*
 * Declares the abstract class f as a subclass of e with no members of its own.
 */
package no.nordicsemi.android.ble;

public abstract class f extends e {
}
