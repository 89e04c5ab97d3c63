package unnamed;

/**
 * Ids are fixed at build time; changing a value points elsewhere.
 */
public abstract class ResourceIds3 {

    public static final int STRING_RES_1 = 2131755010;
    public static final int STRING_RES_2 = 2131755014;
    public static final int STRING_RES_3 = 2131755021;
    public static final int STRING_RES_4 = 2131755031;
}
