/*
 * Builds three shared TreePath constants once, at class load: the root, its child "1"'s child "5",
 * and that node's child "1".
 */
package unnamed;

public abstract class TreePaths {
    public static final TreePath ROOT;
    public static final TreePath ROOT_15;
    public static final TreePath ROOT_151;

    static {
        TreePath root = new TreePath("");
        ROOT = root;
        TreePath first = root.child("1");
        ROOT_15 = first.child("5");
        ROOT_151 = ROOT_15.child("1");
    }
}
