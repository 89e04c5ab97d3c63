/*
 * Declares the abstract class b as a subclass of e with no members of its own.
 */
package no.nordicsemi.android.ble;

public abstract class b extends e {
}
