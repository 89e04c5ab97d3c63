package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * Utilities for working with dynamic proxy classes.
 */
public abstract class ProxyUtils {

    /**
     * Returns a new proxy instance for the given interface using the given handler.
     */
    public static Object newProxy(Class interfaceType, InvocationHandler handler) {
        // A null handler yields null instead of a proxy. The proxy class is defined in this
        // class's loader.
        return handler == null ? null : interfaceType.cast(Proxy.newProxyInstance(
                ProxyUtils.class.getClassLoader(),
                new Class<?>[]{interfaceType},
                handler));
    }

    /**
     * @return True if the collection contains {@code entryToFind}. On debuggable builds also
     * returns true if the collection contains {@code entryToFind + ":dev"}.
     */
    public static boolean isInList(Collection entries, String entryToFind) {
        // && binds tighter than ||. For example, with entries {"x:dev"}, looking up "x" matches
        // only on eng or userdebug builds.
        return entries.contains(entryToFind)
                || isDebuggable() && entries.contains(entryToFind + ":dev");
    }

    /**
     * A null delegate gives a null handler, which newProxy then turns into a null proxy.
     */
    public static InvocationHandler createHandler(Object delegate) {
        if (delegate == null) {
            return null;
        } else {
            return new DelegatingInvocationHandler(delegate);
        }
    }

    /**
     * Resolves a class of the same name through the given loader, so the delegate may come from a
     * different loader. Only directly declared methods are found, not inherited ones.
     */
    public static Method findMethod(Method proxyMethod, ClassLoader classLoader)
            throws ClassNotFoundException, NoSuchMethodException {
        // Find the class object with the version of the method we're proxying
        Class<?> delegateClass = Class.forName(
                proxyMethod.getDeclaringClass().getName(), true, classLoader);
        // Find the method based on the name and parameters
        return delegateClass.getDeclaredMethod(
                proxyMethod.getName(), proxyMethod.getParameterTypes());
    }

    public static boolean isDebuggable() {
        String buildType = Build.TYPE;
        return "eng".equals(buildType) || "userdebug".equals(buildType);
    }

    /**
     * Invocation handler that handles the logic for calling the correct methods on the delegate.
     */
    public static class DelegatingInvocationHandler implements InvocationHandler {
        public final Object delegate;

        public DelegatingInvocationHandler(Object delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Method delegateMethod;
            try {
                ClassLoader delegateClassLoader = delegate.getClass().getClassLoader();
                delegateMethod = findMethod(method, delegateClassLoader);
                return delegateMethod.invoke(delegate, args);
            } catch (InvocationTargetException wrappedException) {
                // Rethrows the delegate's own exception so callers never see the reflection
                // wrapper.
                throw wrappedException.getTargetException();
            } catch (ReflectiveOperationException e) {
                ThrowHelper.throwWithMessage("Reflection failed for method ", method, e);
                return null;
            }
        }
    }
}
