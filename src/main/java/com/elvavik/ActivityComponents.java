package com.elvavik;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventInfo;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.library.profile.account.ManageArtistsFragment;
import com.elvavik.library.profile.rsvp.RsvpsFragment;
import com.elvavik.library.profile.venue.ManageVenuesFragment;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.screen.notifications.NotificationsFetcher_Factory;
import com.elvavik.screen.notifications.NotificationsViewModel;
import com.elvavik.screen.notifications.NotificationsViewModel_Factory;
import com.elvavik.screen.flag_feed.FlagFeedItemDetailsFragment;
import com.elvavik.screen.flag_feed.FlagFeedItemDetailsFragment_GeneratedInjector;
import com.elvavik.screen.flag_feed.FlagFeedItemDetailsViewModel;
import com.elvavik.screen.flag_feed.FlagFeedItemDetailsViewModel_Factory;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.base.BaseComposeActivity;
import com.elvavik.library.core.login.SplashActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.schedulers.Schedulers;

import unnamed.AccountProfileFragmentInjector;
import unnamed.BitApiClient;
import unnamed.SupportComponent;
import unnamed.EventActionHandler;
import unnamed.EventMenu;
import unnamed.FeedSource;
import unnamed.Log2;
import unnamed.BaseActivityInjector;
import unnamed.Navigator;
import unnamed.SplashActivityInjector;
import unnamed.ManageArtistsFragmentInjector;
import unnamed.ManageVenuesFragmentInjector;
import unnamed.RsvpsFragmentInjector;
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
            ComposeActivityComponent,
            SplashActivityInjector {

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

        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {
            splashActivity.navigator = new Navigator();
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
            return new FragmentCImpl(fragment);
        }
    }

    private static final class FragmentCImpl implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            AccountProfileFragmentInjector,
            RsvpsFragmentInjector,
            ManageArtistsFragmentInjector,
            ManageVenuesFragmentInjector,
            FlagFeedItemDetailsFragment_GeneratedInjector {
        private final Fragment fragment;

        FragmentCImpl(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The view models bound in ViewModelCImpl are built there; the fragment's own default
            // factory serves the others.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    ViewModelCImpl.keys(), new ViewModelBuilder(fragment));
        }

        // The account tab's actions (ProfileActions, ManageArtistsActions, VenueOpener) are bound
        // once their launchers compile; until then injection leaves the fields unset.
        @Override
        public void injectAccountProfileFragment(AccountProfileFragment fragment) {
        }

        @Override
        public void injectRsvpsFragment(RsvpsFragment fragment) {
        }

        @Override
        public void injectManageArtistsFragment(ManageArtistsFragment fragment) {
        }

        @Override
        public void injectManageVenuesFragment(ManageVenuesFragment fragment) {
        }

        @Override
        public void injectFlagFeedItemDetailsFragment(FlagFeedItemDetailsFragment fragment) {
        }
    }

    private static final class ViewModelBuilder implements ViewModelComponentBuilder {
        private final Fragment fragment;

        ViewModelBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public ViewModelBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            return this;
        }

        @Override
        public ViewModelBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            return this;
        }

        @Override
        public ViewModelComponent build() {
            return new ViewModelCImpl(fragment.requireContext().getApplicationContext());
        }
    }

    /**
     * The view model component: the providers of the view models that the fragments get through
     * Hilt's factory, keyed by class.
     */
    private static final class ViewModelCImpl implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Interim binding of the RSVP list's EventActionHandler: the app's own one,
         * com.elvavik.screen.account.AppRsvpProfileActions, opens the event and artist screens
         * through EventLauncher and ArtistLauncher, which do not compile yet. Until they do, a
         * tapped event and the row's menu are logged and open nothing.
         */
        private static final EventActionHandler RSVP_EVENT_ACTIONS = new EventActionHandler() {
            @Override
            public void openEvent(FeedSource source, EventStub event, BitBundle args) {
                Log2.logWarning("ActivityComponents", "event screen not in the build", event.getId());
            }

            @Override
            public EventMenu.EventMenuListener createEventMenuListener(BaseActivity activity, FeedSource source, BitBundle extras) {
                return new EventMenu.EventMenuListener() {
                    @Override
                    public void onListen(ArtistStub stub) {
                    }

                    @Override
                    public void onOptionsClicked() {
                    }

                    @Override
                    public void onArtistClicked(ArtistStub stub) {
                    }

                    @Override
                    public void onInterested(EventInfo event) {
                    }

                    @Override
                    public void onDeclined(EventInfo event) {
                    }

                    @Override
                    public void onShare(int id) {
                    }
                };
            }
        };

        private final android.content.Context context;

        ViewModelCImpl(android.content.Context context) {
            this.context = context;
        }

        static Map<Class<?>, Boolean> keys() {
            Map<Class<?>, Boolean> keys = new HashMap<>();
            keys.put(RsvpsFragment.RsvpsViewModel.class, true);
            keys.put(NotificationsViewModel.class, true);
            keys.put(FlagFeedItemDetailsViewModel.class, true);
            return keys;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
            map.put(RsvpsFragment.RsvpsViewModel.class,
                    () -> new RsvpsFragment.RsvpsViewModel(context, RSVP_EVENT_ACTIONS, Schedulers.io()));
            map.put(NotificationsViewModel.class, () -> NotificationsViewModel_Factory.newInstance(
                    NotificationsFetcher_Factory.newInstance(BitApiClient.fromContext(context),
                            DatabaseHelper.getInstance(context), AppPreferences.peekInstance().mediaStore,
                            Schedulers.io())));
            map.put(FlagFeedItemDetailsViewModel.class, () -> FlagFeedItemDetailsViewModel_Factory.newInstance(
                    new SupportComponent(BitApiClient.fromContext(context)), DatabaseHelper.getInstance(context),
                    AppPreferences.peekInstance()));
            return map;
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
