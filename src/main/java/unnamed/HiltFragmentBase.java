/*
 * Base fragment that plugs into Hilt-style dependency injection. It wraps the host context in a
 * component context on first use and injects the fragment once on attach. The ComponentManager is
 * created lazily under a lock and is reached through generatedComponent, which inject uses to get
 * the injector. getContext returns the wrapper instead of the raw context. The layout inflater is
 * cloned with a component-aware context so that inflated views can reach the same component.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragmentBase extends BaseFragment implements ComponentManagerHolder {

    public ContextWrapper componentContext;

    /**
     * volatile so that the double-checked creation in componentManager() publishes a fully built
     * instance to other threads.
     */
    public volatile ComponentManager componentManager;

    /**
     * When true, getContext keeps returning the wrapper even after super.getContext() has become
     * null.
     */
    public boolean disableGetContextFix;

    public final Object lock;

    public boolean injected;

    public HiltFragmentBase() {
        disableGetContextFix = false;
        lock = new Object();
        injected = false;
    }

    /**
     * Created only once; on later attaches the wrapper and flag set the first time are kept.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = HiltContextChecker.isGetContextFixDisabled(super.getContext());
        }
    }

    public final ComponentManager componentManager() {
        if (componentManager == null) {
            Object obj;
            obj = lock;
            synchronized(obj) {
                // Checked again inside the lock so that two threads racing past the first null
                // check create only one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public Context getContext() {
        Context superContext;
        // Returns null once the fragment is detached, unless the fix is disabled, in which case
        // the stored wrapper is returned.
        if ((superContext = super.getContext()) == null && !disableGetContextFix) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag stops a second attach, through either onAttach overload, from injecting again.
        if (!injected) {
            injected = true;
            ((ChooseChatNameDialogInjector)this.generatedComponent()).injectChooseChatNameDialog((ChooseChatNameDialog) ContextUnwrapper.unsafeCast(this));
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentContext;
        // The check passes on the first attach (no wrapper yet) or when the wrapper's activity is
        // the same one, and fails on re-attachment to a different activity.
        boolean sameContext = (currentContext = componentContext) == null || ComponentManager.findActivity(currentContext) == activity;

        CheckUtils.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone's context comes from ComponentManager, so views inflated by this fragment use
        // it instead of the plain activity context.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
