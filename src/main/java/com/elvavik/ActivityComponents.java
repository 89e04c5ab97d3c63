/*
 * Builds the dependency graph for activities, fragments and view models by hand, as a chain of
 * builders and component objects. The static retained builder yields a RetainedCImpl, which hands
 * out ActivityBuilders; each ActivityCImpl fills an activity's fields, hands out FragmentBuilders
 * and returns the view model factory; each FragmentCImpl fills a fragment's fields or installs a
 * view model factory on it; ViewModelCImpl supplies the view models Hilt's factory builds by
 * class. Almost every dependency is constructed afresh on each call from app-wide accessors such
 * as AppPreferences.peekInstance(), BitApiClient and DatabaseHelper.getInstance(). The only state
 * shared across screens is the static ARTIST_ACTIONS. Each builder must have its single argument
 * set before build().
 */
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
import com.elvavik.library.concierge.data.repository.ChatRepositoryImpl;
import com.elvavik.library.concierge.domain.usecase.SaveCachePreviousUseCase;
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
import com.elvavik.library.core.CoroutineDispatchers;
import com.elvavik.activity.settings.notifications.EmailNotificationSettingsActivity;
import com.elvavik.activity.settings.notifications.EmailNotificationSettingsFragment;
import com.elvavik.activity.settings.notifications.MobileNotificationSettingsFragment;
import com.elvavik.activity.settings.notifications.NotificationSettingsFragmentActivity;
import com.elvavik.activity.settings.notifications.NotificationSettingsViewModel;
import com.elvavik.activity.settings.notifications.MobileNotificationSettingsViewModel;
import com.elvavik.screen.settings.profile.EditProfileActivity;
import com.elvavik.screen.settings.profile.EditProfileActivity_GeneratedInjector;
import com.elvavik.screen.settings.profile.EditProfileViewModel;
import com.elvavik.screen.settings.profile.EditProfileViewModel_Factory;
import unnamed.Analytics;
import unnamed.EmailNotificationSettingsActivityInjector;
import unnamed.EmailNotificationSettingsFragmentInjector;
import unnamed.GsonProvider;
import unnamed.MobileNotificationSettingsFragmentInjector;
import unnamed.NotificationPreferences;
import unnamed.NotificationSettingsFragmentActivityInjector;
import unnamed.NotificationSettingsRepository;
import com.elvavik.library.core.base.BaseComposeActivity;
import com.elvavik.activity.onboarding.BaseOnboardingFindUserPage;
import com.elvavik.activity.onboarding.OnboardingMusicSourcesIntroFragment;
import com.elvavik.activity.onboarding.OnboardingNavActivity;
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
import unnamed.CheckChatStatusUseCase;
import unnamed.ConnectionViewModel;
import unnamed.ConnectionWaiter;
import unnamed.DisconnectChatUseCase;
import unnamed.SupportComponent;
import unnamed.EventActionHandler;
import unnamed.EventMenu;
import unnamed.FeedSource;
import unnamed.Log2;
import unnamed.BaseActivityInjector;
import unnamed.Navigator;
import unnamed.SplashActivityInjector;
import unnamed.OnboardingInjector;
import unnamed.PasskeyIntroViewModel;
import unnamed.PasskeyLoginViewModel;
import unnamed.PasskeyRepositoryImpl;
import androidx.credentials.CredentialManager;
import unnamed.BaseOnboardingFindUserPageInjector;
import unnamed.OnboardingMusicSourcesIntroFragmentInjector;
import unnamed.ManageArtistsFragmentInjector;
import unnamed.ArtistActions;
import unnamed.ArtistApiService;
import unnamed.ArtistDao;
import unnamed.ArtistEventsViewModel;
import unnamed.ArtistFetcher;
import unnamed.ArtistFragmentComponent;
import unnamed.EventFragmentComponent;
import unnamed.ArtistReviewsUpdater;
import unnamed.EventsSource;
import unnamed.FeedFetcher;
import unnamed.MerchService;
import unnamed.PhotosFetcher;
import unnamed.PlayMyCityFetcher;
import unnamed.TrackerStore;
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

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private ActivityComponents() {
    }

    /**
     * Each call returns a new, empty builder, and the caller must pass a saved-state holder to it
     * before build(), or build() throws.
     */
    public static ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedBuilder();
    }

    /**
     * Builds a retained component once its one required argument is set; the setter returns the
     * builder so calls can be chained.
     */
    private static final class RetainedBuilder implements ActivityRetainedComponentBuilder {
        /**
         * Stays null until savedStateHandleHolder is called; build() checks it.
         */
        private SavedStateHandleHolder savedStateHandleHolder;

        @Override
        public RetainedBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // checkNotNull throws NullPointerException at once on a null argument, so a null
            // surfaces at the setter call rather than later at build().
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            // checkBuilderRequirement throws IllegalStateException when the holder was never set,
            // so a builder used without the setter fails here and makes no component.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new RetainedCImpl();
        }
    }

    /**
     * Hands out activity builders and the retained lifecycle; its only state is that lifecycle
     * object.
     */
    private static final class RetainedCImpl implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * Created once per RetainedCImpl, so every call to getActivityRetainedLifecycle on this
         * component returns the same object.
         */
        private final ActivityRetainedLifecycle lifecycle =
                ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A new builder on every call, so each activity that asks gets its own ActivityCImpl
            // and none share injected objects through the component.
            return new ActivityBuilder();
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }
    }

    /**
     * Same shape as RetainedBuilder: one required argument, checked for null when it is set and
     * again at build().
     */
    private static final class ActivityBuilder implements ActivityComponentBuilder {
        /**
         * Null until activity() is called; build() refuses to proceed without it.
         */
        private Activity activity;

        @Override
        public ActivityBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // The activity is the component's only state; the application context and the
            // activity-level view model builder are both taken from it.
            return new ActivityCImpl(activity);
        }
    }

    /**
     * A Hilt_ activity casts this component to its own injector interface, so the object must
     * implement every one of them; an activity whose injector is not listed here makes that cast
     * throw ClassCastException.
     */
    private static final class ActivityCImpl implements ActivityComponent, GeneratedComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            BaseActivityInjector,
            ComposeActivityComponent,
            SplashActivityInjector,
            unnamed.SettingsInjector,
            unnamed.ActivityInjector,
            unnamed.DevSettingsComponent,
            unnamed.MainComponent,
            OnboardingInjector,
            EditProfileActivity_GeneratedInjector,
            NotificationSettingsFragmentActivityInjector,
            EmailNotificationSettingsActivityInjector,
            com.elvavik.library.ticketing.ticketmaster.activity.AbsTicketmasterActivity_GeneratedInjector,
            com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterFindingTicketsActivity_GeneratedInjector,
            com.elvavik.library.ticketing.purchase.PastPurchaseActivity_GeneratedInjector,
            com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketsActivity_GeneratedInjector {
        /**
         * Read by the purchase and splash injections for the application context and handed to the
         * view model builder; each inject method otherwise works on the activity passed to it.
         */
        private final Activity activity;

        ActivityCImpl(Activity activity) {
            this.activity = activity;
        }

        /**
         * A new factory is made per call, and ViewModelCImpl.keys() is rebuilt each time; the
         * classes listed there decide which view models Hilt's factory takes from ViewModelCImpl's
         * map.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The view models bound in ViewModelCImpl are built there; the activity's own default
            // factory serves the others.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    ViewModelCImpl.keys(), new ViewModelBuilder(activity));
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // A new builder per call, so every fragment gets its own FragmentCImpl.
            return new FragmentBuilder();
        }

        /**
         * Nothing is set on BaseActivity subclasses by this method; their other injector methods
         * below do the work where there is any.
         */
        @Override
        public void injectActivity(BaseActivity baseActivity) {
        }

        @Override
        public void injectComposeActivity(BaseComposeActivity baseComposeActivity) {
        }

        /**
         * A purchase's screen gets its view model factory as the ticketing component builds it: the
         * application context, the app's dispatchers and its remote config.
         */
        @Override
        public void injectPastPurchaseActivity(com.elvavik.library.ticketing.purchase.PastPurchaseActivity pastPurchaseActivity) {
            // get() is called at once, so the activity keeps one view model factory per injection;
            // the three lambdas it wraps run only when a view model is made, so the application
            // context is read then and every view model gets its own new CoroutineDispatchers.
            com.elvavik.library.ticketing.purchase.PastPurchaseActivity_MembersInjector.injectPastPurchaseViewModelFactory(pastPurchaseActivity,
                    com.elvavik.library.ticketing.purchase.PastPurchasesViewModel_InjectorFactory_Impl.create(
                            com.elvavik.library.ticketing.purchase.PastPurchasesViewModel_Factory.create(
                                    () -> activity.getApplicationContext(),
                                    com.elvavik.library.core.CoroutineDispatchers::new,
                                    () -> unnamed.Analytics.getInstance().getFeatureFlags())).get());
        }

        /**
         * The checkout's ticket screen gets its view model factory as the ticketing component builds
         * it: the app's ticketing actions, the checkout API on the app's ticketing host and the app's
         * dispatchers.
         */
        @Override
        public void injectCheckoutTicketsActivity(com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketsActivity checkoutTicketsActivity) {
            // Same pattern as the purchase screen: the factory is fetched once per injection,
            // while the providers build a new AppTicketingActions, a new BitTicketingApiHelper and
            // its API, and new dispatchers each time a view model is created.
            com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketsActivity_MembersInjector.injectCheckoutTicketSelectionViewModelFactory(checkoutTicketsActivity,
                    com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketSelectionViewModel_InjectorFactory_Impl.create(
                            com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketSelectionViewModel_Factory.create(
                                    com.elvavik.screen.AppTicketingActions::new,
                                    () -> new com.elvavik.library.ticketing.third_party.api.BitTicketingApiHelper().getApi(),
                                    com.elvavik.library.core.CoroutineDispatchers::new)).get());
        }

        /**
         * The Ticketmaster purchase flow's screens get the ticketing API as the app provides it
         * (AppTicketmasterPurchaseFlowProvider: the real API, or the wallet-only one in dev settings).
         */
        /** Its view model comes from the Hilt view model map below; it has no injected fields. */
        @Override
        public void injectTicketmasterFindingTicketsActivity(
                com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterFindingTicketsActivity activity) {
        }

        /**
         * A new AppTicketmasterPurchaseFlowProvider is made per injection and its get() is called
         * once, so each activity keeps the API object chosen at the moment it was injected.
         */
        @Override
        public void injectAbsTicketmasterActivity(com.elvavik.library.ticketing.ticketmaster.activity.AbsTicketmasterActivity activity) {
            com.elvavik.library.ticketing.ticketmaster.activity.AbsTicketmasterActivity_MembersInjector.injectMTicketmasterTicketingApi(
                    activity, new com.elvavik.library.ticketing.ticketmaster.flow.AppTicketmasterPurchaseFlowProvider().get());
        }

        @Override
        public void injectMainActivity(com.elvavik.activity.MainActivity mainActivity) {
            // Relies on AppComponent.getInstance() returning the app component by the time
            // MainActivity is injected; the monitor is taken from that component, not built here.
            mainActivity.beaconMonitor = AppComponent.getInstance().beaconMonitor();
        }

        @Override
        public void injectDevSettingsActivity(com.elvavik.activity.settings.DevSettingsActivity devSettingsActivity) {
        }

        /** The signed-in user's session: sets up the user's data when the launcher finds one signed in. */
        private static unnamed.UserSessionManager userSession(android.content.Context context) {
            // The same AppPreferences object fills two separate constructor parameters of
            // UserSessionManager below, and also supplies the channel preferences, notification
            // store and ticket-vendor store.
            AppPreferences preferences = AppPreferences.peekInstance();
            // This one Retrofit object both creates SubscriptionsInfoApi for the subscription
            // repository and is passed to the session manager itself.
            retrofit2.Retrofit retrofit = BitApiClient.getSharedRetrofit();
            // Nothing is cached: every call builds a whole new manager with its own CacheExpiry,
            // SettingsStore, ApplicationScope and subscription manager, so two splash injections
            // produce two independent managers.
            return new unnamed.UserSessionManager(context, BitApiClient.fromContext(context), new unnamed.CacheExpiry(context),
                    retrofit, new unnamed.SubscriptionsManager(new unnamed.SubscriptionRepository(
                            retrofit.create(com.elvavik.library.subscription.api.SubscriptionsInfoApi.class)),
                            preferences.getChannelPreferences()),
                    preferences, DatabaseHelper.getInstance(context), preferences,
                    new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver()),
                    preferences.getNotificationStore(), new unnamed.SettingsStore(context, false),
                    NotificationSettingsRepository.create(preferences.getTicketVendorStore()), new unnamed.ApplicationScope());
        }

        @Override
        public void injectSettingsActivity(com.elvavik.activity.settings.SettingsActivity activity) {
        }

        @Override
        public void injectHttpDeeplinkExchangeActivity(com.elvavik.activity.HttpDeeplinkExchangeActivity activity) {
        }

        /**
         * The three fields are independent, so their order does not matter; the splash screen gets
         * a new navigator, intent factory and session manager on each injection.
         */
        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {
            splashActivity.navigator = new Navigator();
            // The factory gets the preferences object as it is at injection time.
            splashActivity.intentFactory = new unnamed.LaunchIntentFactory(AppPreferences.peekInstance());
            // The context comes from the activity this component was built for rather than from
            // splashActivity, and the session manager is stored in the analyticsTracker field, so
            // that field's type must be one UserSessionManager satisfies.
            splashActivity.analyticsTracker = userSession(activity.getApplicationContext());
        }

        @Override
        public void injectEditProfileActivity(EditProfileActivity editProfileActivity) {
        }

        @Override
        public void injectNotificationSettingsFragmentActivity(NotificationSettingsFragmentActivity activity) {
        }

        @Override
        public void injectEmailNotificationSettingsActivity(EmailNotificationSettingsActivity activity) {
        }

        @Override
        public void injectInto(OnboardingNavActivity activity) {
        }
    }

    /**
     * Each Hilt_ fragment gets its fragment component from its activity's component and casts it
     * to its injector.
     */
    private static final class FragmentBuilder implements FragmentComponentBuilder {
        /**
         * Null until fragment() is called; checkNotNull rejects a null at the setter and build()
         * rejects a builder whose setter never ran.
         */
        private Fragment fragment;

        @Override
        public FragmentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            // The fragment is the only state the resulting component keeps.
            return new FragmentCImpl(fragment);
        }
    }

    /** The artist screen's actions: its posts, reviews, past events, missing events, sharing and indexing. */
    private static final ArtistActions ARTIST_ACTIONS = new com.elvavik.screen.artist.AppArtistActions();

    /**
     * As with ActivityCImpl, each Hilt_ fragment casts this object to its own injector, so a
     * fragment whose injector interface is missing from this list fails the cast with
     * ClassCastException.
     */
    private static final class FragmentCImpl implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            AccountProfileFragmentInjector,
            RsvpsFragmentInjector,
            ManageArtistsFragmentInjector,
            ManageVenuesFragmentInjector,
            unnamed.YourVenuesFragmentInjector,
            com.elvavik.library.artist_events_ui.venue.VenueFragmentInjector,
            ArtistFragmentComponent,
            unnamed.ArtistPastEventsComponent,
            EventFragmentComponent,
            FlagFeedItemDetailsFragment_GeneratedInjector,
            com.elvavik.screen.flag_event.FlagEventDetailsFragment_GeneratedInjector,
            com.elvavik.screen.notifications.NotificationsComposeFragment_GeneratedInjector,
            BaseOnboardingFindUserPageInjector,
            OnboardingMusicSourcesIntroFragmentInjector,
            MobileNotificationSettingsFragmentInjector,
            EmailNotificationSettingsFragmentInjector,
            unnamed.ConciergeChatFragmentInjector,
            com.elvavik.library.bitchat.clean.presentation.chat.ChatOnboardingDialogFragment_GeneratedInjector,
            com.elvavik.library.subscription.screen.manage.SubscriptionManagementFragment_GeneratedInjector,
            com.elvavik.library.subscription.screen.promo.SubscriptionPromotionInjector,
            com.elvavik.library.subscription.screen.offers.SubscriptionOffersInjector,
            com.elvavik.library.subscription.screen.receipt.SubscriptionReceiptInjector,
            unnamed.DiscoverHomeFragmentComponent,
            unnamed.SearchGridFragmentComponent,
            unnamed.SearchFragmentComponent,
            unnamed.SearchSponsorSectionFragmentComponent,
            unnamed.FestivalDetailsFragmentInjector {
        // Used only to build the fragment-level view model factory; the inject methods work on the
        // fragment argument they receive.
        private final Fragment fragment;

        FragmentCImpl(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void injectMobileNotificationSettingsFragment(MobileNotificationSettingsFragment fragment) {
            // requireContext throws IllegalStateException when the fragment is not attached; the
            // application context is what the factory keeps, and it outlives the fragment's
            // activity.
            android.content.Context context = fragment.requireContext().getApplicationContext();
            // Read once per injection; every view model this factory makes shares this store, both
            // directly and through the repository built from it.
            NotificationPreferences preferences = AppPreferences.peekInstance().getTicketVendorStore();
            // The factory takes the auto-opt-in flag per view model, and each view model gets a
            // new NotificationSettingsRepository over the shared store.
            fragment.setMobileNotificationSettingsViewModelFactory(autoOptIn -> new MobileNotificationSettingsViewModel(
                    autoOptIn, context, preferences, NotificationSettingsRepository.create(preferences)));
        }

        @Override
        public void injectEmailNotificationSettingsFragment(EmailNotificationSettingsFragment fragment) {
        }

        // Builds one DAO and one BitApiClient per call, and every loader the returned factory
        // makes shares them; for example a screen with three sections calls the factory three
        // times and gets three loaders over the same client and DAO, each working on
        // Schedulers.io().
        private static unnamed.SearchSectionLoader.SearchFeedFactory searchFeeds(android.content.Context context) {
            com.elvavik.library.core.database.ElvavikDao dao = DatabaseHelper.getInstance(context);
            BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
            return (position, section) -> new unnamed.SearchSectionLoader(position, section, client, dao, null, Schedulers.io());
        }

        // One of two overloads named injectFragment, told apart by parameter type; this one takes
        // DiscoverHomeFragment, the other SubscriptionManagementFragment.
        @Override
        public void injectFragment(com.elvavik.library.search.discover.DiscoverHomeFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            // Built once per injection, so every DiscoverHomeViewModel this factory creates shares
            // the same feed factory, DAO and client.
            unnamed.SearchSectionLoader.SearchFeedFactory feeds = searchFeeds(context);
            // Each view model gets a new sections repository, new search and discover actions and
            // a new follow updater; the context, preferences and feeds are the ones captured at
            // injection.
            com.elvavik.library.search.discover.DiscoverHomeFragmentInjector.injectFactory(fragment,
                    sections -> new com.elvavik.library.search.discover.DiscoverHomeViewModel(context, sections, feeds,
                            preferences, DatabaseHelper.getInstance(context),
                            new unnamed.DiscoverSectionsRepository(new com.elvavik.library.search.discover.DiscoverSectionsDao(context,
                                    GsonProvider.get(), new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver())),
                                    new unnamed.SectionsApi(BitApiClient.getSharedRetrofit().create(com.elvavik.library.search.api.BitSearchApi.class)),
                                    new unnamed.CacheExpiry(context), new unnamed.ApiRequestParams(preferences),
                                    new unnamed.SettingsStore(context, false), Schedulers.io()),
                            new com.elvavik.screen.search.AppSearchActions(new com.elvavik.screen.AppMediaActions(), followStatusUpdater()),
                            new com.elvavik.screen.discover.AppDiscoverActions()));
        }

        @Override
        public void injectSearchFragment(com.elvavik.library.search.results.SearchFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            // Same sharing as on the discover screen: one feed factory per injection, new actions
            // and follow updater per view model.
            unnamed.SearchSectionLoader.SearchFeedFactory feeds = searchFeeds(context);
            // SearchResultsViewModel takes the same AppPreferences object in two separate
            // parameter slots.
            com.elvavik.library.search.results.SearchFragmentInjector.injectViewModelFactory(fragment,
                    sections -> new com.elvavik.library.search.results.SearchResultsViewModel(context, sections, feeds,
                            preferences, preferences, DatabaseHelper.getInstance(context),
                            new com.elvavik.screen.search.AppSearchActions(new com.elvavik.screen.AppMediaActions(), followStatusUpdater())));
        }

        @Override
        public void injectSearchSponsorSectionFragment(com.elvavik.library.search.results.SearchSponsorSectionFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            // The sponsor section gets its own feed factory, separate from any other fragment's,
            // since searchFeeds builds new objects on every call.
            unnamed.SearchSectionLoader.SearchFeedFactory feeds = searchFeeds(context);
            // The factory's one argument is the sponsor data; preferences again fill two
            // parameters, and each view model gets new search actions.
            com.elvavik.library.search.results.SearchSponsorSectionFragmentInjector.injectViewModelFactory(fragment,
                    sponsorData -> new com.elvavik.library.search.results.SearchSponsorSectionViewModel(context, sponsorData, feeds,
                            preferences, DatabaseHelper.getInstance(context), preferences,
                            new com.elvavik.screen.search.AppSearchActions(new com.elvavik.screen.AppMediaActions(), followStatusUpdater())));
        }

        // SearchGridFragment's view model comes from ViewModelCImpl.
        @Override
        public void injectSearchGridFragment(com.elvavik.library.search.grid.SearchGridFragment fragment) {
        }

        @Override
        public void injectConciergeChatFragment(
                com.elvavik.library.concierge.presentation.ConciergeChatFragment fragment) {
            // The concierge actions, with their media actions and follow updater, are built once
            // per injection and handed to the fragment's injector.
            unnamed.ConciergeChatInjector.inject(fragment, new com.elvavik.screen.concierge.AppConciergeActions(
                    new com.elvavik.screen.AppMediaActions(), followStatusUpdater()));
        }

        @Override
        public void injectChatOnboardingDialogFragment(
                com.elvavik.library.bitchat.clean.presentation.chat.ChatOnboardingDialogFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            // These chat actions are built once per injection; ChatOnboardingViewModel in
            // ViewModelCImpl builds its own separate copy the same way, so the fragment and its
            // view model do not share one.
            fragment.setBitChatActions(new com.elvavik.screen.bitchat.AppBitChatActions(BitApiClient.fromContext(context),
                    new ArtistApiService(BitApiClient.getSharedRetrofit(), AppPreferences.peekInstance()),
                    new ArtistDao(new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver()))));
        }

        @Override
        public void injectFragment(com.elvavik.library.subscription.screen.manage.SubscriptionManagementFragment fragment) {
        }

        @Override
        public void injectSubscriptionPromotionFragment(com.elvavik.library.subscription.screen.promo.SubscriptionPromotionFragment fragment) {
            // The factory takes the plan, event and ticket per view model and reads the remote
            // config instance each time it creates one.
            fragment.subscriptionPromotionViewModelFactory = (plan, event, ticket) ->
                    new com.elvavik.library.subscription.screen.promo.SubscriptionPromotionViewModel(plan, event, ticket,
                            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance());
        }

        @Override
        public void injectSubscriptionOffersFragment(com.elvavik.library.subscription.screen.offers.SubscriptionOffersFragment fragment) {
            // The resources are read once, at injection, and reused by every view model this
            // factory makes.
            android.content.res.Resources resources = fragment.requireContext().getResources();
            // Each view model also gets a new subscription-service factory from
            // ViewModelCImpl.subscriptionServices().
            fragment.subscriptionOffersViewModelFactory = (plan, event, ticket, handle) ->
                    new com.elvavik.library.subscription.screen.offers.SubscriptionOffersViewModel(plan, event, ticket, handle,
                            resources, ViewModelCImpl.subscriptionServices());
        }

        @Override
        public void injectSubscriptionReceiptFragment(com.elvavik.library.subscription.screen.receipt.SubscriptionReceiptFragment fragment) {
            // A constructor reference: the fragment's factory interface must take the same
            // parameters, in the same order, as a SubscriptionReceiptViewModel constructor.
            fragment.subscriptionReceiptViewModelFactory = com.elvavik.library.subscription.screen.receipt.SubscriptionReceiptViewModel::new;
        }

        // A new updater and a new BitFestivalApi service on every call; the discover, search,
        // sponsor and concierge wiring above each call it separately.
        private static unnamed.FollowStatusUpdater followStatusUpdater() {
            return new unnamed.FollowStatusUpdater(
                    BitApiClient.getSharedRetrofit().create(com.elvavik.library.festivals.api.BitFestivalApi.class));
        }

        @Override
        public void injectNotificationsComposeFragment(
                com.elvavik.screen.notifications.NotificationsComposeFragment fragment) {
        }

        // Same keys as the activity-level factory, but the view model builder takes its context
        // from this fragment.
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The view models bound in ViewModelCImpl are built there; the fragment's own default
            // factory serves the others.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    ViewModelCImpl.keys(), new ViewModelBuilder(fragment));
        }

        // The account tab's ProfileActions comes with its view model (ViewModelCImpl);
        // ManageArtistsActions and VenueOpener are bound here.
        @Override
        public void injectAccountProfileFragment(AccountProfileFragment fragment) {
        }

        @Override
        public void injectRsvpsFragment(RsvpsFragment fragment) {
        }

        @Override
        public void injectManageArtistsFragment(ManageArtistsFragment fragment) {
            // An AppManageArtistsActions goes into the field named navigator; a new instance per
            // injection.
            fragment.navigator = new com.elvavik.screen.account.AppManageArtistsActions();
        }

        @Override
        public void injectArtistPastEventsFragment(com.elvavik.library.artist_events_ui.artist.past.ArtistPastEventsFragment fragment) {
            // The API and the scheduler are shared by every FeedFetcher that the view models of
            // this fragment create.
            ArtistApiService api = new ArtistApiService(BitApiClient.getSharedRetrofit(), AppPreferences.peekInstance());
            io.reactivex.rxjava3.core.Scheduler io = Schedulers.io();
            // The factory takes an artist id; the view model's fetcher factory takes (id, limit),
            // and event navigation is bound to the shared ARTIST_ACTIONS through a method
            // reference.
            com.elvavik.library.artist_events_ui.artist.past.PastEventsPresenterBinder.bindPresenterFactory(fragment,
                    artistId -> new com.elvavik.library.artist_events_ui.artist.past.PastEventsViewModel(artistId,
                            (id, limit) -> new FeedFetcher(id, limit, api, io), ARTIST_ACTIONS::onNavigateToEvent));
        }

        @Override
        public void injectArtistFragment(com.elvavik.library.artist_events_ui.artist.ArtistFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            retrofit2.Retrofit retrofit = BitApiClient.getSharedRetrofit();
            // One API and one DAO per injection, shared by every fetcher, tracker store and
            // updater that the view models of this fragment build.
            ArtistApiService api = new ArtistApiService(retrofit, preferences);
            ArtistDao dao = new ArtistDao(new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver()));
            io.reactivex.rxjava3.core.Scheduler io = Schedulers.io();
            // Each per-id factory makes a new object on every call; a view model that asks twice
            // for artist 7's tracker store gets two TrackerStore objects, both over the same
            // preferences, API, DAO and scheduler.
            fragment.setArtistViewModelFactory(artistId -> new ArtistEventsViewModel(context, artistId, ARTIST_ACTIONS,
                    new com.elvavik.screen.account.AppManageArtistsActions(), new EventsSource(), preferences, preferences, dao, api,
                    id -> new ArtistFetcher(id, context, preferences, api, dao, io),
                    (id, limit) -> new FeedFetcher(id, limit, api, io),
                    id -> new TrackerStore(id, preferences, api, dao, io),
                    id -> new ArtistReviewsUpdater(id, retrofit.create(com.elvavik.library.artist_events_ui.reviews.ReviewsApi.class), io),
                    id -> new PhotosFetcher(id, api, io),
                    MerchService::new,
                    (id, limit) -> new PlayMyCityFetcher(id, limit, api, io)));
        }

        @Override
        public void injectEventFragment(com.elvavik.library.artist_events_ui.event.EventFragment fragment) {
            // EventCache and the view model take an Application, so the application context is
            // cast to one; a context that is not an Application would throw ClassCastException
            // here.
            android.app.Application app = (android.app.Application) fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            retrofit2.Retrofit retrofit = BitApiClient.getSharedRetrofit();
            // One EventStore per injection, shared by every EventCache that this fragment's view
            // models create.
            unnamed.EventStore store = new unnamed.EventStore();
            com.elvavik.library.artist_events_ui.event.EventFragmentBinder.setState(fragment, (eventId, stub, tickets) -> {
                // One AppEventActions a page: it keeps the sources that its first getSources call made.
                com.elvavik.screen.event.AppEventActions actions = new com.elvavik.screen.event.AppEventActions();
                // The view model and its EventFeedRepository receive the same AppEventActions
                // object, so both work with the sources it holds.
                return new com.elvavik.library.artist_events_ui.event.ArtistEventsViewModel(app, eventId, stub, tickets,
                            new com.elvavik.screen.AppMediaActions(), actions, new com.elvavik.screen.event.comments.EventFeedRepository(actions),
                            new com.elvavik.screen.event.AppLiveChatActions(), preferences,
                            new unnamed.SubscriptionRepository(retrofit.create(com.elvavik.library.subscription.api.SubscriptionsInfoApi.class)),
                            DatabaseHelper.getInstance(app),
                            // No store of subscription channels is in the build: an event's channel stays unresolved.
                            channelId -> null,
                            retrofit.create(com.elvavik.library.core.net.EventPlaybackApi.class),
                            NotificationSettingsRepository.create(preferences.getTicketVendorStore()),
                            id -> new com.elvavik.library.artist_events_ui.event.EventCache(id, app, preferences,
                                    new unnamed.EventsApiService(retrofit, preferences), store, Schedulers.io()),
                            id -> new unnamed.RsvpManager(id, retrofit.create(com.elvavik.library.artist_events_ui.event.api.EventsApi.class)),
                            MerchService::new,
                            artistId -> new unnamed.TrackerState(artistId, BitApiClient.getSharedBitApi()),
                            () -> new unnamed.KayakCityIdFetcher(retrofit.create(com.elvavik.library.core.net.kayak.KayakApiService.class), null));
            });
        }

        @Override
        public void injectFestivalDetailsFragment(com.elvavik.library.festivals.FestivalDetailsFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            // Created once per injection and shared by the lineup caches, stub caches and follow
            // updater of every view model this fragment makes.
            com.elvavik.library.festivals.api.BitFestivalApi api =
                    BitApiClient.getSharedRetrofit().create(com.elvavik.library.festivals.api.BitFestivalApi.class);
            // The repository and the expirations cache below are also shared by all the caches
            // built for this fragment's view models.
            unnamed.FestivalRepository store = new unnamed.FestivalRepository(
                    new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver()));
            com.elvavik.library.core.database.ExpirationsCache expirations = new com.elvavik.library.core.database.ExpirationsCache();
            unnamed.SearchSectionLoader.SearchFeedFactory feeds = searchFeeds(context);
            // The factory takes (festivalId, festivalStub); the lineup-cache factory takes (id,
            // position, display) and its channel lookup returns null for every channel id.
            com.elvavik.library.festivals.FragmentInjector.injectViewModelFactory(fragment, (festivalId, festivalStub) ->
                    new com.elvavik.library.festivals.FestivalViewModel(festivalId, festivalStub, context, new com.elvavik.screen.festival.AppFestivalActions(new com.elvavik.screen.AppMediaActions()), store,
                            preferences, feeds,
                            (id, position, display) -> new com.elvavik.library.festivals.FestivalLineupCache(context, id, position, display,
                                    DatabaseHelper.getInstance(context), store, channelId -> null, api, expirations, Schedulers.io()),
                            id -> new com.elvavik.library.festivals.FestivalStubCache(id, context, api, store, Schedulers.io()),
                            new unnamed.FollowStatusUpdater(api)));
        }

        @Override
        public void injectManageVenuesFragment(ManageVenuesFragment fragment) {
            // A new AppManageVenuesActions per injection, set through the binder rather than a
            // field.
            unnamed.ManageVenuesFragmentBinder.setManager(fragment, new com.elvavik.screen.account.AppManageVenuesActions());
        }

        @Override
        public void injectVenueFragment(com.elvavik.library.artist_events_ui.venue.VenueFragment fragment) {
            android.app.Application app = (android.app.Application) fragment.requireContext().getApplicationContext();
            // Each venue id's view model gets a new AppVenueActions and a new VenueTrackerStore
            // over the app's content resolver.
            com.elvavik.library.artist_events_ui.venue.VenueFragmentInjector.injectFactory(fragment, venueId ->
                    new com.elvavik.library.artist_events_ui.venue.VenueViewModel(venueId, app, new com.elvavik.screen.venue.AppVenueActions(),
                            new unnamed.VenueTrackerStore(new com.elvavik.library.core.database.ContentResolverAdapter(app.getContentResolver()))));
        }

        @Override
        public void injectYourVenuesFragment(com.elvavik.library.profile.venue.YourVenuesFragment fragment) {
            // Same actions type as the manage-venues screen, but a separate instance set through a
            // different setter.
            unnamed.VenuesFragmentFieldSetter.setDependency(fragment, new com.elvavik.screen.account.AppManageVenuesActions());
        }

        @Override
        public void injectFlagFeedItemDetailsFragment(FlagFeedItemDetailsFragment fragment) {
        }

        @Override
        public void injectFlagEventDetailsFragment(com.elvavik.screen.flag_event.FlagEventDetailsFragment fragment) {
        }

        @Override
        public void injectBaseOnboardingFindUserPage(BaseOnboardingFindUserPage fragment) {
        }

        @Override
        public void injectOnboardingMusicSourcesIntroFragment(OnboardingMusicSourcesIntroFragment fragment) {
        }
    }

    /**
     * Exactly one of the two fields is non-null, depending on which constructor made the builder.
     */
    private static final class ViewModelBuilder implements ViewModelComponentBuilder {
        private final Fragment fragment;
        private final Activity activity;

        ViewModelBuilder(Fragment fragment) {
            this.fragment = fragment;
            this.activity = null;
        }

        ViewModelBuilder(Activity activity) {
            this.fragment = null;
            this.activity = activity;
        }

        @Override
        public ViewModelBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            // Returns the builder unchanged; none of the providers in ViewModelCImpl take a
            // SavedStateHandle.
            return this;
        }

        @Override
        public ViewModelBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            // Returns the builder unchanged, so Hilt's call chain continues to build().
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // A builder made by FragmentCImpl uses the fragment's context, which requires it to be
            // attached; one made by ActivityCImpl has a null fragment and so uses the activity;
            // either way only the application context reaches the component.
            return new ViewModelCImpl((fragment != null ? fragment.requireContext() : activity).getApplicationContext());
        }
    }

    /**
     * The view model component: the providers of the view models that the fragments get through
     * Hilt's factory, keyed by class.
     */
    private static final class ViewModelCImpl implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * The application context from the builder; every provider in the map that needs a context
         * uses it.
         */
        private final android.content.Context context;

        ViewModelCImpl(android.content.Context context) {
            this.context = context;
        }

        /**
         * A new map on each call, holding the same twenty classes as getHiltViewModelMap; Hilt's
         * factory sends a requested class listed here to that map, so a class added here without a
         * provider there fails when that view model is requested, and one left out here is served
         * by the default factory instead.
         */
        static Map<Class<?>, Boolean> keys() {
            Map<Class<?>, Boolean> keys = new HashMap<>();
            keys.put(EditProfileViewModel.class, true);
            keys.put(com.elvavik.activity.HttpDeeplinkExchangeActivity.DeeplinkViewModel.class, true);
            keys.put(com.elvavik.activity.settings.DevSettingsActivity.DevSettingsViewModel.class, true);
            keys.put(NotificationSettingsViewModel.class, true);
            keys.put(RsvpsFragment.RsvpsViewModel.class, true);
            keys.put(AccountProfileFragment.AccountProfileViewModel.class, true);
            keys.put(NotificationsViewModel.class, true);
            keys.put(FlagFeedItemDetailsViewModel.class, true);
            keys.put(com.elvavik.screen.artist.AddMissingEventPopupActivity.AddMissingEventDetailsViewModel.class, true);
            keys.put(com.elvavik.screen.flag_event.FlagEventDetailsFragment.FlagEventDetailsViewModel.class, true);
            keys.put(PasskeyLoginViewModel.class, true);
            keys.put(PasskeyIntroViewModel.class, true);
            keys.put(unnamed.PasskeyViewModel.class, true);
            keys.put(ConnectionViewModel.class, true);
            keys.put(unnamed.ConciergeChatViewModel.class, true);
            keys.put(unnamed.ChatOnboardingViewModel.class, true);
            keys.put(com.elvavik.library.subscription.screen.manage.ManageSubscriptionsViewModel.class, true);
            keys.put(com.elvavik.library.search.grid.SearchGridFragment.SearchGridViewModel.class, true);
            keys.put(com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterFindingTicketsViewModel.class, true);
            keys.put(com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterTicketSelectionViewModel.class, true);
            return keys;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            // Rebuilt on every call; each entry is a Provider whose get() constructs a new view
            // model and its dependencies.
            Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
            // Both purchase-flow view models create their own provider and call get() on it when
            // the view model is built.
            map.put(com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterTicketSelectionViewModel.class,
                    () -> com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterTicketSelectionViewModel_Factory.newInstance(
                            new com.elvavik.screen.AppTicketingActions(),
                            new com.elvavik.library.ticketing.ticketmaster.flow.AppTicketmasterPurchaseFlowProvider().get()));
            map.put(com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterFindingTicketsViewModel.class,
                    () -> com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterFindingTicketsViewModel_Factory.newInstance(
                            new com.elvavik.library.ticketing.ticketmaster.flow.AppTicketmasterPurchaseFlowProvider().get()));
            // Both this and the deep-link view model take the auth provider from BitApiClient's
            // network object at creation time.
            map.put(com.elvavik.activity.settings.DevSettingsActivity.DevSettingsViewModel.class,
                    () -> new com.elvavik.activity.settings.DevSettingsActivity.DevSettingsViewModel(
                            BitApiClient.getSharedNetwork().getAuthProvider()));
            map.put(com.elvavik.activity.HttpDeeplinkExchangeActivity.DeeplinkViewModel.class,
                    () -> new com.elvavik.activity.HttpDeeplinkExchangeActivity.DeeplinkViewModel(
                            BitApiClient.getSharedNetwork().getAuthProvider(), () -> Analytics.getInstance().getDevice()));
            // The generated factory's newInstance gets the context, preferences, a client for the
            // context, new dispatchers, the Gson instance and the analytics helper.
            map.put(EditProfileViewModel.class, () -> EditProfileViewModel_Factory.newInstance(context,
                    AppPreferences.peekInstance(), BitApiClient.fromContext(context), new CoroutineDispatchers(),
                    GsonProvider.getGson(), Analytics.getInstance().getAnalyticsHelper()));
            // The ticket-vendor store is read twice here, once for the view model and once for its
            // repository.
            map.put(NotificationSettingsViewModel.class, () -> new NotificationSettingsViewModel(context,
                    AppPreferences.peekInstance().getTicketVendorStore(),
                    NotificationSettingsRepository.create(AppPreferences.peekInstance().getTicketVendorStore())));
            map.put(AccountProfileFragment.AccountProfileViewModel.class,
                    () -> new AccountProfileFragment.AccountProfileViewModel(new com.elvavik.screen.account.AppProfileActions()));
            map.put(RsvpsFragment.RsvpsViewModel.class,
                    () -> new RsvpsFragment.RsvpsViewModel(context,
                            new com.elvavik.screen.account.AppRsvpProfileActions(new com.elvavik.screen.AppMediaActions()), Schedulers.io()));
            // The fetcher is built with the view model, pulling the client, DAO and media store
            // each time a NotificationsViewModel is created.
            map.put(NotificationsViewModel.class, () -> NotificationsViewModel_Factory.newInstance(
                    NotificationsFetcher_Factory.newInstance(BitApiClient.fromContext(context),
                            DatabaseHelper.getInstance(context), AppPreferences.peekInstance().mediaStore,
                            Schedulers.io())));
            // The generated factory is created once per map build; the ::get method reference
            // makes each Provider.get call that factory's get, and its supplier builds a new
            // SupportComponent.
            map.put(com.elvavik.screen.artist.AddMissingEventPopupActivity.AddMissingEventDetailsViewModel.class,
                    com.elvavik.screen.artist.AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_Factory.create(
                            () -> new SupportComponent(BitApiClient.fromContext(context)))::get);
            // Unlike the flag-event entry, this one calls newInstance directly with a new
            // SupportComponent, DAO and preferences.
            map.put(FlagFeedItemDetailsViewModel.class, () -> FlagFeedItemDetailsViewModel_Factory.newInstance(
                    new SupportComponent(BitApiClient.fromContext(context)), DatabaseHelper.getInstance(context),
                    AppPreferences.peekInstance()));
            map.put(com.elvavik.screen.flag_event.FlagEventDetailsFragment.FlagEventDetailsViewModel.class,
                    com.elvavik.screen.flag_event.FlagEventDetailsFragment_FlagEventDetailsViewModel_Factory.create(
                            () -> new SupportComponent(BitApiClient.fromContext(context)))::get);
            // Each ConnectionViewModel gets the app component's chat repository, shared by its
            // status, waiter and disconnect use cases.
            map.put(ConnectionViewModel.class, () -> {
                ChatRepositoryImpl chat = AppComponent.getInstance().chatRepository();
                return new ConnectionViewModel(new CheckChatStatusUseCase(chat), new ConnectionWaiter(chat),
                        new SaveCachePreviousUseCase(), new DisconnectChatUseCase(chat));
            });
            // The chat-bound use cases all wrap the same repository from the app component; the
            // two cache-previous use cases take no repository.
            map.put(unnamed.ConciergeChatViewModel.class, () -> {
                ChatRepositoryImpl chat = AppComponent.getInstance().chatRepository();
                return new unnamed.ConciergeChatViewModel(context, AppPreferences.peekInstance(),
                        DatabaseHelper.getInstance(context), new unnamed.SayHelloUseCase(chat),
                        new unnamed.SendMessageUseCase(chat), new unnamed.StopChatUseCase(chat),
                        new unnamed.ResetThreadUseCase(chat), new unnamed.ObserveStreamingUseCase(chat),
                        new unnamed.SourceHolder(chat), new unnamed.DropLastMessageUseCase(chat),
                        new SaveCachePreviousUseCase(),
                        new com.elvavik.library.concierge.domain.usecase.GetCachePreviousUseCase(),
                        new ConnectionWaiter(chat));
            });
            // The chat actions are built as in injectChatOnboardingDialogFragment, but separately
            // for each view model.
            map.put(unnamed.ChatOnboardingViewModel.class, () -> new unnamed.ChatOnboardingViewModel(context, Schedulers.io(),
                    new com.elvavik.screen.bitchat.AppBitChatActions(BitApiClient.fromContext(context),
                            new ArtistApiService(BitApiClient.getSharedRetrofit(), AppPreferences.peekInstance()),
                            new ArtistDao(new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver()))),
                    DatabaseHelper.getInstance(context), AppPreferences.peekInstance()));
            // Gets a new subscription-service factory and a new SubscriptionTransactionsApi
            // service each time the view model is created.
            map.put(com.elvavik.library.subscription.screen.manage.ManageSubscriptionsViewModel.class,
                    () -> new com.elvavik.library.subscription.screen.manage.ManageSubscriptionsViewModel(subscriptionServices(),
                            BitApiClient.getSharedRetrofit().create(com.elvavik.library.subscription.api.SubscriptionTransactionsApi.class)));
            // The three passkey view models each get their own repository; passkeyRepository()
            // builds a new one on every call.
            map.put(PasskeyLoginViewModel.class, () -> new PasskeyLoginViewModel(passkeyRepository()));
            map.put(PasskeyIntroViewModel.class, () -> new PasskeyIntroViewModel(passkeyRepository()));
            map.put(unnamed.PasskeyViewModel.class, () -> new unnamed.PasskeyViewModel(passkeyRepository()));
            // The follow updater here is built inline rather than through
            // FragmentCImpl.followStatusUpdater(), which is private to that class.
            map.put(com.elvavik.library.search.grid.SearchGridFragment.SearchGridViewModel.class,
                    () -> new com.elvavik.library.search.grid.SearchGridFragment.SearchGridViewModel(new unnamed.TileCache(context),
                            new com.elvavik.screen.search.AppSearchActions(new com.elvavik.screen.AppMediaActions(),
                                    new unnamed.FollowStatusUpdater(BitApiClient.getSharedRetrofit().create(
                                            com.elvavik.library.festivals.api.BitFestivalApi.class)))));
            return map;
        }

        /**
         * A new factory on each call, used by the subscription offers fragment's view models and
         * by ManageSubscriptionsViewModel.
         */
        static com.elvavik.library.subscription.billing.SubscriptionService.SubscriptionServiceFactory subscriptionServices() {
            return new com.elvavik.library.subscription.billing.SubscriptionService.SubscriptionServiceFactory(
                    BitApiClient.getSharedRetrofit().create(com.elvavik.library.subscription.api.SubscriptionsInfoApi.class),
                    AppPreferences.peekInstance());
        }

        /**
         * Each repository gets a new CredentialManager created from the application context, and
         * the auth provider read at that moment.
         */
        private PasskeyRepositoryImpl passkeyRepository() {
            return new PasskeyRepositoryImpl(context, CredentialManager.create(context),
                    BitApiClient.getSharedNetwork().getAuthProvider());
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
