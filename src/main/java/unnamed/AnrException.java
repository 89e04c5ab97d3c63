/*
 * Checked exception whose message is always the fixed text "Potential ANR detected".
 */
package unnamed;

public final class AnrException extends Exception
{
    public AnrException(String message)
    {
        super("Potential ANR detected");
    }
}
