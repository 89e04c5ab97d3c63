/*
 * Forwards native crash-reporting calls to a component that arrives later through a deferred
 * provider. The constructor registers a callback that stores the component in an atomic reference
 * once it is handed over. openSession queues its call on the provider instead of reading that
 * reference. The query methods read the reference and fall back to a no-op file layout or false
 * while it is still unset.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class CrashlyticsNativeBridge implements NativeComponent {
    public static final StorageLayout NO_OP_FILES = new NoOpNativeFiles();

    // Reference to the actual native component. Set via the deferred component callback. Used
    // directly when the native component is initialized; otherwise, NoOp.
    public final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>(null);

    public final DeferredProvider deferredComponent;

    public CrashlyticsNativeBridge(DeferredProvider deferredComponent) {
        this.deferredComponent = deferredComponent;

        deferredComponent.whenAvailable(
                handler -> {
                    CrashlyticsLogger.getDefault().debug("Crashlytics native component now available.");
                    nativeComponent.set((NativeComponent) handler.get());
                });
    }

    @Override
    public void openSession(String sessionId, String generator, long startedAtSeconds,
            SessionData settings) {
        CrashlyticsLogger.getDefault().verbose("Deferring native open session: " + sessionId);
        // Uses the deferred callback rather than nativeComponent, so the call is not skipped just
        // because the reference is still null.
        deferredComponent.whenAvailable(
                handler -> ((NativeComponent) handler.get())
                        .openSession(
                                sessionId, generator, startedAtSeconds, settings));
    }

    @Override
    public StorageLayout getSessionFiles(String sessionId) {
        final NativeComponent component = nativeComponent.get();
        // Until the component is set, callers get a layout whose directories and storage are all
        // null.
        return component == null ? NO_OP_FILES : component.getSessionFiles(sessionId);
    }

    @Override
    public boolean isNativeAvailable() {
        final NativeComponent component = nativeComponent.get();
        // False until the component is set, then whatever the component itself reports;
        // hasCrashData below follows the same rule.
        return component != null && component.isNativeAvailable();
    }

    @Override
    public boolean hasCrashData(String sessionId) {
        final NativeComponent component = nativeComponent.get();
        return component != null && component.hasCrashData(sessionId);
    }

    /**
     * Placeholder layout in which every getter returns null, so callers of getSessionFiles must
     * handle null directories.
     */
    public static final class NoOpNativeFiles implements StorageLayout {

        @Override
        public File getFilesDir() {
            return null;
        }

        @Override
        public StorageProvider.Entry getStorage() {
            return null;
        }

        @Override
        public File getCacheDir() {
            return null;
        }

        @Override
        public File getTempDir() {
            return null;
        }

        @Override
        public File getLogDir() {
            return null;
        }

        @Override
        public File getDataDir() {
            return null;
        }

        @Override
        public File getBackupDir() {
            return null;
        }
    }
}
