package com.elvavik;

import android.content.Context;
import android.credentials.GetCredentialException;
import android.credentials.ICredentialManager;
import android.credentials.IGetCredentialCallback;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowServiceManager;
import stubs.api.ApiServer;

/**
 * Each test starts the app as a new process does: Robolectric keeps one class loader for many
 * tests, so the app's process-wide singletons are cleared before it creates the next Application,
 * and the stand-in API server (stubs/api-server) starts afresh inside the same sandbox, so that
 * the app's first calls reach it over the sandbox's own TLS provider. The device's credential
 * service, which Robolectric binds to a proxy that never answers, answers as a device with no
 * saved login does: every get ends with "no credential".
 */
public class ProcessStatics implements TestEnvironmentLifecyclePlugin {
    private static final String[][] SINGLETONS = {
            {"com.elvavik.AppComponent", "instance"},
            {"com.elvavik.library.core.database.TablesComponent", "instance"},
            {"com.elvavik.library.core.database.DatabaseHelper", "instance"},
            {"unnamed.TablesDatabaseFactory", "coreTablesRegistered"},
            {"unnamed.AppInitializer", "setUp"},
            {"com.elvavik.library.core.preference.AppPreferences", "instance"},
            {"unnamed.AppPreferences", "instance"},
            {"unnamed.BitPreferences", "instance"},
            {"unnamed.Analytics", "instance"},
            {"unnamed.BitApiClient", "sharedNetwork"},
            {"com.elvavik.library.core.net.AuthEventBus", "provider"},
            {"com.elvavik.library.core.preference.Credentials", "credentialsSubject"},
            {"com.elvavik.library.core.database.ContentObserverRelay", "mInstance"},
            {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"},
            {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"},
            {"playstore.GooglePlayStore", "owned"},
            {"playstore.GooglePlayStore", "paidOrderId"},
            {"com.google.firebase.remoteconfig.FirebaseRemoteConfig", "template"},
    };

    @Override
    public void onSetupApplicationState() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(ProcessStatics::printUncaught);
        }
        ApiServer.start();
        ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager.class,
                (ICredentialManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {ICredentialManager.class}, (proxy, method, args) -> {
                            if (method.getName().equals("executeGetCredential")) {
                                ((IGetCredentialCallback) args[1]).onError(
                                        GetCredentialException.TYPE_NO_CREDENTIAL, "no saved credential");
                            }
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        }));
        releaseComposeDispatch();
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0], false, getClass().getClassLoader())
                        .getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            } catch (ReflectiveOperationException notInThisBuild) {
                // the class is not compiled yet
            }
        }
    }

    /**
     * Does what the JVM does with an uncaught exception when no handler is set: prints it, and only
     * that thread ends. The AppLovin SDK that MainActivity starts installs a handler that hands the
     * exception on to the one it found and, finding none, exits the process as a device's crash
     * handler would. A WorkManager task left from an earlier test, writing to that test's database
     * after Robolectric had closed it, then ended the whole test JVM ("The forked VM terminated
     * without properly saying goodbye", exit code 1).
     */
    private static void printUncaught(Thread thread, Throwable error) {
        System.err.print("Exception in thread \"" + thread.getName() + "\" ");
        error.printStackTrace();
    }

    /**
     * Compose's main-thread dispatcher and its snapshot manager live for the whole class loader. A
     * dispatch that they had posted when the last test's main looper was cleared never runs, and
     * they would wait on it for good: no screen would recompose again. They are marked idle.
     */
    private void releaseComposeDispatch() {
        try {
            Class<?> ui = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher", false, getClass().getClassLoader());
            Field mainField = ui.getDeclaredField("Main$delegate");
            mainField.setAccessible(true);
            kotlin.Lazy<?> main = (kotlin.Lazy<?>) mainField.get(null);
            if (main.isInitialized()) {
                Object dispatcher = ((kotlin.coroutines.CoroutineContext) main.getValue())
                        .get(kotlin.coroutines.ContinuationInterceptor.Key);
                for (String flag : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
                    Field field = ui.getDeclaredField(flag);
                    field.setAccessible(true);
                    field.set(dispatcher, false);
                }
            }
            Field sent = Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager", false, getClass().getClassLoader())
                    .getDeclaredField("sent");
            sent.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicBoolean) sent.get(null)).set(false);
        } catch (ReflectiveOperationException notInThisBuild) {
            // Compose is not on the class path
        }
    }
}
