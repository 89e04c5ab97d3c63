package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class DelegateLoaderFactory {
    public static DelegateLastClassLoader createLoader(String dexPath, ClassLoader parent) {
        DelegateLastClassLoader delegateLastClassLoader = new DelegateLastClassLoader(dexPath, parent);
        return delegateLastClassLoader;
    }
}
