package com.elvavik;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.base.BaseComposeActivity;

import java.util.Collections;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import unnamed.BaseActivityInjector;
import unnamed.ComposeActivityComponent;

/**
 * The activity-retained and activity components, written in the form that Dagger generates for
 * Hilt (the build runs no annotation processor). The app component hands out the retained
 * component's builder; each Hilt_ activity gets its activity component from it and casts it to its
 * injector.
 */
public final class ActivityComponents {

    private ActivityComponents() {
    }

    public static ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedBuilder();
    }

    private static final class RetainedBuilder implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;

        @Override
        public RetainedBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new RetainedCImpl();
        }
    }

    private static final class RetainedCImpl implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        private final ActivityRetainedLifecycle lifecycle =
                ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityBuilder();
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }
    }

    private static final class ActivityBuilder implements ActivityComponentBuilder {
        private Activity activity;

        @Override
        public ActivityBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl();
        }
    }

    private static final class ActivityCImpl implements ActivityComponent, GeneratedComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            BaseActivityInjector,
            ComposeActivityComponent {

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // No @HiltViewModel is bound here, so the activity's own default factory serves them.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    Collections.emptyMap(), (ViewModelComponentBuilder) null);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentBuilder();
        }

        @Override
        public void injectActivity(BaseActivity baseActivity) {
        }

        @Override
        public void injectComposeActivity(BaseComposeActivity baseComposeActivity) {
        }
    }

    /**
     * Each Hilt_ fragment gets its fragment component from its activity's component and casts it
     * to its injector.
     */
    private static final class FragmentBuilder implements FragmentComponentBuilder {
        private Fragment fragment;

        @Override
        public FragmentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl();
        }
    }

    private static final class FragmentCImpl implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint {

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // No @HiltViewModel is bound here, so the fragment's own default factory serves them.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    Collections.emptyMap(), (ViewModelComponentBuilder) null);
        }
    }
}
