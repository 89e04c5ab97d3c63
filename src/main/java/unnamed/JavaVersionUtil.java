/*
 * Works out the running Java major version from the java.version system property once, at class
 * initialization, and caches it in javaVersion for isJavaNineOrNewer.
 */
package unnamed;

public abstract class JavaVersionUtil {

    public static final int javaVersion = detectJavaVersion();

    public static int detectJavaVersion() {
        return parseJavaVersion(System.getProperty("java.version"));
    }

    public static boolean isJavaNineOrNewer() {
        return javaVersion >= 9;
    }

    // Falls back to the leading digits, and to 6 when nothing can be parsed
    public static int parseJavaVersion(String str) {
        int iParseMajorVersion = parseMajorVersion(str);
        if (iParseMajorVersion == -1) {
            iParseMajorVersion = parseLeadingDigits(str);
        }
        if (iParseMajorVersion == -1) {
            return 6;
        }
        return iParseMajorVersion;
    }

    public static int parseLeadingDigits(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char cCharAt = str.charAt(i);
                if (!Character.isDigit(cCharAt)) {
                    break;
                }
                sb.append(cCharAt);
            }
            // A string that starts with a non-digit leaves the builder empty, so parseInt throws
            // and -1 is returned; a digit run too large for int also gives -1. Example: "17-ea"
            // gives 17.
            return Integer.parseInt(sb.toString());
        } catch (NumberFormatException unused) {
            return -1;
        }
    }

    // Handles both the legacy "1.x" scheme and the newer "x.y" scheme
    public static int parseMajorVersion(String str) {
        try {
            // Example: "1.8.0_292" splits into 1, 8 and 0_292 and yields 8, while "11.0.2" yields
            // 11. "17-ea" fails on the first piece and returns -1, leaving parseLeadingDigits to
            // produce 17.
            String[] strArrSplit = str.split("[._]", 3);
            int i = Integer.parseInt(strArrSplit[0]);
            if (i != 1 || strArrSplit.length <= 1) {
                return i;
            }
            return Integer.parseInt(strArrSplit[1]);
        } catch (NumberFormatException unused) {
            return -1;
        }
    }
}
