/*
 * Converts RSVP status strings to integer codes and back, and classifies the codes. Parsing and
 * printing are not inverses: "going" parses to ATTENDING but prints back as "attending", and
 * HIDDEN has no string form.
 */
package unnamed;

public abstract class RsvpStatus {

    public static final int UNKNOWN = 0;
    public static final int ATTENDING = 1;
    public static final int MAYBE = 2;
    public static final int HIDDEN = 3;
    public static final int DECLINED = 4;
    public static final int WENT = 5;

    /**
     * Null and any unlisted string give UNKNOWN, including a different case such as "Going",
     * because the switch matches case-sensitively.
     */
    public static int parseStatus(String status) {
        if (status == null) {
            return UNKNOWN;
        }
        switch (status) {
            case "attending":
            case "going":
                return ATTENDING;
            case "maybe":
                return MAYBE;
            case "declined":
                return DECLINED;
            case "went":
                return WENT;
            default:
                return UNKNOWN;
        }
    }

    /**
     * HIDDEN, UNKNOWN and unlisted codes return null, so callers must handle a missing string.
     */
    public static String toStatusString(int status) {
        switch (status) {
            case ATTENDING:
                return "attending";
            case MAYBE:
                return "maybe";
            case DECLINED:
                return "declined";
            case WENT:
                return "went";
            case HIDDEN:
            case UNKNOWN:
            default:
                return null;
        }
    }

    /**
     * Only 1, 2 and 5 return true. Codes 0, 3 and 4 return false quietly, while any other code,
     * e.g. 7, is reported to ErrorReporter before returning false.
     */
    public static boolean isKnownStatus(int status) {
        switch (status) {
            case 0:
                return false;
            case 3:
                return false;
            case 4:
                return false;
            case 5:
                return true;
            case 1:
            case 2:
                return true;
            default:
                ErrorReporter.report("Unknown RSVP Status ", status);
                return false;
        }
    }
}
