/*
 * Lazily creates one RetainedComponent per activity and keeps it inside a ComponentViewModel held
 * in the activity's ViewModelStore, so the same component outlives configuration changes.
 * generatedComponent caches the component in a volatile field using double-checked locking.
 * createComponent and getRetainedComponent both go through a ViewModelProvider whose factory
 * builds the component from an entry point on the context. That factory adds a
 * SavedStateComponentHelper as an extension to the component. When the ViewModel is cleared, it
 * looks up the component's lifecycle holder and dispatches the cleared event.
 */
package unnamed;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ActivityComponentProvider implements ComponentHolder {
    /**
     * Volatile so that a thread taking the unlocked fast path in generatedComponent sees a fully
     * assigned reference.
     */
    public volatile RetainedComponent component;
    public final Object lock = new Object();
    public final Context context;
    public final ViewModelStoreOwner owner;

    /**
     * The activity serves as both the ViewModelStoreOwner and the Context the factory uses for
     * entry-point lookup.
     */
    public ActivityComponentProvider(ComponentActivity activity) {
        this.owner = activity;
        this.context = activity;
    }

    public final RetainedComponent createComponent() {
        ViewModelProvider provider = createViewModelProvider(owner, context);
        // get returns the ViewModel already in the store if there is one and calls the factory
        // only otherwise, so repeated calls yield the same component.
        ComponentViewModel viewModel = provider.get(ComponentViewModel.class);
        return viewModel.getComponent();
    }

    @Override
    public RetainedComponent generatedComponent() {
        // Double-checked locking: the first check skips the lock once the field is set, and the
        // second check inside the lock ensures only one thread calls createComponent.
        if (component == null) {
            Object lock = this.lock;
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Reads the helper from the same store-held ViewModel, creating the ViewModel if it does not
     * exist yet.
     */
    public SavedStateComponentHelper getRetainedComponent() {
        ViewModelProvider viewModelProvider = createViewModelProvider(owner, context);
        ComponentViewModel viewModel = viewModelProvider.get(ComponentViewModel.class);
        return viewModel.getRetainedComponent();
    }

    public final ViewModelProvider createViewModelProvider(ViewModelStoreOwner owner, final Context context) {
        return new ViewModelProvider(owner, new ViewModelProvider.Factory() {
            public ViewModel create(ModelKClass kClass, CreationExtras creationExtras) {
                return FactoryDefaults.createFromKClass(this, kClass, creationExtras);
            }

            @Override
            public ViewModel create(Class modelClass, CreationExtras extras) {
                // The same helper instance goes into the component as an extension and into the
                // ViewModel, so both share one view of these CreationExtras.
                SavedStateComponentHelper helper = new SavedStateComponentHelper(extras);
                RetainedComponent component =
                        ((BuilderEntryPoint) ContextEntryPoints.get(context, BuilderEntryPoint.class))
                                .builder()
                                .withExtension(helper)
                                .build();
                return new ComponentViewModel(component, helper);
            }

            public ViewModel create(Class cls) {
                return FactoryDefaults.createFromClass(this, cls);
            }
        });
    }

    public static abstract class ComponentCreator {
        public static LifecycleHolder create() {
            return new DefaultLifecycleHolder();
        }
    }

    public interface BuilderEntryPoint {
        RetainedComponentBuilder builder();
    }

    public interface BuilderProvider {
        LifecycleHolder getBuilder();
    }

    public static final class ComponentViewModel extends ViewModel {
        public final RetainedComponent component;
        public final SavedStateComponentHelper retainedComponent;

        public ComponentViewModel(RetainedComponent component, SavedStateComponentHelper savedStateComponentHelper) {
            this.component = component;
            this.retainedComponent = savedStateComponentHelper;
        }

        /**
         * The cast requires the holder from BuilderProvider to be a DefaultLifecycleHolder, such
         * as the one ComponentCreator.create returns; any other type throws ClassCastException
         * here.
         */
        public void onCleared() {
            super.onCleared();
            LifecycleHolder builder = ((BuilderProvider) ComponentEntryPoints.get(component, BuilderProvider.class)).getBuilder();
            ((DefaultLifecycleHolder) builder).dispatchCleared();
        }

        public RetainedComponent getComponent() {
            return component;
        }

        public SavedStateComponentHelper getRetainedComponent() {
            return retainedComponent;
        }
    }
}
