/*
 * Creates Android's DelegateLastClassLoader, which searches dexPath before asking the parent
 * loader.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class DelegateLoaderFactory {
    public static DelegateLastClassLoader createLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
}
