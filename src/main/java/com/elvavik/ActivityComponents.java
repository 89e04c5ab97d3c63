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
import com.elvavik.activity.settings.notifications.NotificationSettingsViewModel2;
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
            return new ActivityCImpl(activity);
        }
    }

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
            EmailNotificationSettingsActivityInjector {
        private final Activity activity;

        ActivityCImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The view models bound in ViewModelCImpl are built there; the activity's own default
            // factory serves the others.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    ViewModelCImpl.keys(), new ViewModelBuilder(activity));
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
        public void injectMainActivity(com.elvavik.activity.MainActivity mainActivity) {
            mainActivity.beaconMonitor = AppComponent.getInstance().beaconMonitor();
        }

        @Override
        public void injectDevSettingsActivity(com.elvavik.activity.settings.DevSettingsActivity devSettingsActivity) {
        }

        /** The signed-in user's session: sets up the user's data when the launcher finds one signed in. */
        private static unnamed.UserSessionManager userSession(android.content.Context context) {
            AppPreferences preferences = AppPreferences.peekInstance();
            retrofit2.Retrofit retrofit = BitApiClient.getSharedRetrofit();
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

        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {
            splashActivity.navigator = new Navigator();
            splashActivity.intentFactory = new unnamed.LaunchIntentFactory(AppPreferences.peekInstance());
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

    /**
     * Interim binding of the artist screen's ArtistActions: the app's own one,
     * com.elvavik.screen.artist.AppArtistActions, also opens posts, reviews and past events,
     * whose screens do not compile yet. Until they do, similar artists open through
     * ArtistLauncher, events through EventLauncher, latest posts show no body and the other actions are logged and open nothing.
     */
    private static final ArtistActions ARTIST_ACTIONS = new ArtistActions() {
        private final unnamed.FlagSet viewOptions = new unnamed.FlagSet(false);

        @Override
        public unnamed.FlagSet getViewOptions() {
            return viewOptions;
        }

        @Override
        public unnamed.FeedItemViewFactory2 createArtistPostFeedViewCreator(BaseActivity context) {
            return item -> new android.widget.FrameLayout(context);
        }

        @Override
        public void onActionRequiresLogin(BaseActivity context, unnamed.BaseFragment fragment, BitBundle bitBundle, unnamed.ActionConfig config) {
            unnamed.LoginLauncher.launch(context, fragment, bitBundle, config.build(false));
        }

        @Override
        public void onAddMissingData(BaseActivity context, FeedSource fn, ArtistStub artist) {
            Log2.logWarning("ActivityComponents", "add missing data screen not in the build", artist.getId());
        }

        @Override
        public void onIndexArtistContent(ArtistStub artistStub) {
        }

        @Override
        public void onNavigateToAllArtistPosts(BaseActivity context, FeedSource fn, ArtistStub artistStub, BitBundle bitBundle) {
            Log2.logWarning("ActivityComponents", "artist posts screen not in the build", artistStub.getId());
        }

        @Override
        public void onNavigateToAllPastEvents(BaseActivity context, FeedSource fn, int artistId, ArtistStub artistStub, BitBundle bitBundle) {
            Log2.logWarning("ActivityComponents", "past events screen not in the build", artistId);
        }

        @Override
        public void onNavigateToEvent(BaseActivity context, FeedSource fn, int eventId, EventStub eventStub, BitBundle bitBundle) {
            com.elvavik.screen.EventLauncher.openEvent(fn, eventId, eventStub, bitBundle);
        }

        @Override
        public void onNavigateToReviews(BaseActivity context, FeedSource fn, int artistId) {
            Log2.logWarning("ActivityComponents", "reviews screen not in the build", artistId);
        }

        @Override
        public void onNavigateToSimilarArtist(BaseActivity context, FeedSource fn, int artistId, ArtistStub artistStub, BitBundle bitBundle) {
            com.elvavik.screen.ArtistLauncher.openArtist(fn, artistId, artistStub, bitBundle);
        }

        @Override
        public void onShareArtist(BaseActivity context, FeedSource fn, int artistId, com.elvavik.library.core.model.ArtistInfo artist,
                int upcomingEventCount, unnamed.ShareTarget destination) {
            Log2.logWarning("ActivityComponents", "sharing not in the build", artistId);
        }
    };

    /**
     * Interim binding of the event screen's EventActions: the app's own one,
     * com.elvavik.screen.event.AppEventActions, also opens the review, post, report and share
     * screens, whose classes do not compile yet. Until they do, the event opens
     * artists, festivals, venues, the full description and calendar settings; tickets open through the app's
     * own TicketLinkOpener, as AppEventActions opens them; rating
     * opens behind the login popup, as AppEventActions does it; live streams open their links; the
     * user's review is not fetched; the other actions are logged.
     */
    private static final unnamed.EventActions EVENT_ACTIONS = new unnamed.EventActions() {
        @Override
        public unnamed.EventPageSettings getViewOptions() {
            return new unnamed.EventPageSettings(true, false, unnamed.Analytics.getInstance().getFeatureFlags());
        }

        @Override
        public unnamed.EventActions.EventSources getSources(unnamed.FetcherContext context, com.trello.navi2.NaviComponent naviComponent, int eventId) {
            unnamed.ReviewFetcher reviews = new unnamed.ReviewFetcher() {
                @Override
                public io.reactivex.rxjava3.core.Observable<? extends unnamed.ResponseSupplier> getUpdateObservable() {
                    return io.reactivex.rxjava3.core.Observable.never();
                }

                @Override
                public void fetch(com.elvavik.library.core.model.ApiCall request) {
                }
            };
            return () -> reviews;
        }

        @Override
        public void onActionRequiresLogin(BaseActivity context, unnamed.BaseFragment fragment, BitBundle returnStack, unnamed.ActionConfig actionConfig) {
            unnamed.LoginLauncher.launch(context, fragment, returnStack, actionConfig.build(false));
        }

        @Override
        public void onIndexEventContent(EventStub eventStub) {
        }

        @Override
        public void onLiveStreamUrlClicked(BaseActivity context, FeedSource navigator, com.elvavik.library.core.model.Event event,
                String liveStreamUrl, BitBundle sources) {
            unnamed.LinkOpener.openUrl(context, liveStreamUrl);
        }

        @Override
        public void onNavigateToArtist(BaseActivity context, FeedSource navigator, int artistId, ArtistStub artistStub, BitBundle sources) {
            com.elvavik.screen.ArtistLauncher.openArtist(navigator, artistId, artistStub, sources);
        }

        @Override
        public void onNavigateToCalendarSyncSettings(BaseActivity context, FeedSource navigator) {
            context.startActivity(com.elvavik.activity.settings.CalendarSyncActivity.createIntent(context));
        }

        @Override
        public void onNavigateToFestivalsPage(BaseActivity context, FeedSource navigator, com.elvavik.library.core.model.FestivalStub festival,
                BitBundle sources) {
            com.elvavik.screen.FestivalLauncher.openFestival(navigator, festival.getId(), festival, sources);
        }

        @Override
        public void onNavigateToFullEventDetails(BaseActivity context, FeedSource navigator, String description) {
            navigator.tryToReplaceSelfWithFragment(com.elvavik.library.artist_events_ui.event.FullEventDetailsFragment.newInstance(
                    context.getString(com.elvavik.R.string.event_info), description), unnamed.FragmentTransactionOptions.standard());
        }

        @Override
        public void onNavigateToVenue(BaseActivity context, FeedSource navigator, int venueId,
                com.elvavik.library.core.model.venue.VenueStub venueStub, BitBundle sources) {
            com.elvavik.screen.VenueLauncher.open(navigator, venueId, venueStub, sources);
        }

        @Override
        public void onPostToEvent(BaseActivity context, FeedSource navigator, EventStub eventStub, BitBundle sources) {
            Log2.logWarning("ActivityComponents", "post screen not in the build", eventStub.getId());
        }

        @Override
        public void onRateEvent(BaseActivity context, FeedSource navigator, com.elvavik.library.core.model.Event event, float newRating) {
            com.elvavik.library.core.login.popup.LoginPopupLoginFragment.Companion.showLoginPopup(
                    com.elvavik.library.core.preference.Credentials.getCurrent(), context.getSupportFragmentManager(), null,
                    unnamed.EventTracker.UPDATE_USER, loggedIn -> {
                        if (loggedIn) {
                            context.startActivitySlideUp(com.elvavik.screen.rate.RateConcertActivity.createIntent(context,
                                    event.getId(), event.toStub(), newRating));
                        }
                    });
        }

        @Override
        public void onReportEventIssue(BaseActivity context, FeedSource navigator, EventStub eventStub) {
            Log2.logWarning("ActivityComponents", "report screen not in the build", eventStub.getId());
        }

        @Override
        public void onShareEvent(BaseActivity context, FeedSource navigator, EventStub stub, unnamed.ShareTarget destination) {
            Log2.logWarning("ActivityComponents", "sharing not in the build", stub.getId());
        }

        @Override
        public void onTicketClicked(BaseActivity context, FeedSource navigator, com.elvavik.library.core.model.Event event,
                com.elvavik.library.core.model.Ticket ticket, BitBundle sources, String generatedClickId) {
            new unnamed.TicketLinkOpener(context).openEventTicket(event, ticket, true,
                    sources != null ? sources : new BitBundle((com.elvavik.library.core.analytics.Attribution) null), generatedClickId);
        }
    };

    /**
     * Interim event feed: the app's own one (com.elvavik.screen.event.comments.CompoundFeedAdapter
     * with EventPostsCacheFetcher) does not compile yet, so the event screen shows its own rows
     * alone and there is no feed to load or refresh.
     */
    private static final unnamed.IEventRepository EVENT_ROWS_ONLY = new unnamed.IEventRepository() {
        @Override
        public androidx.recyclerview.widget.RecyclerView.Adapter<?> createAdapter(BaseActivity activity, Fragment fragment,
                com.elvavik.library.artist_events_ui.event.EventAdapter eventAdapter, int eventId, BitBundle bundle) {
            return eventAdapter;
        }

        @Override
        public void loadMore() {
        }

        @Override
        public void refresh() {
        }
    };

    private static final class FragmentCImpl implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            AccountProfileFragmentInjector,
            RsvpsFragmentInjector,
            ManageArtistsFragmentInjector,
            ManageVenuesFragmentInjector,
            unnamed.YourVenuesFragmentInjector,
            com.elvavik.library.artist_events_ui.venue.VenueFragmentInjector,
            ArtistFragmentComponent,
            EventFragmentComponent,
            FlagFeedItemDetailsFragment_GeneratedInjector,
            com.elvavik.screen.notifications.NotificationsComposeFragment_GeneratedInjector,
            BaseOnboardingFindUserPageInjector,
            OnboardingMusicSourcesIntroFragmentInjector,
            MobileNotificationSettingsFragmentInjector,
            EmailNotificationSettingsFragmentInjector,
            unnamed.ConciergeChatFragmentInjector,
            unnamed.DiscoverHomeFragmentComponent,
            unnamed.SearchGridFragmentComponent,
            unnamed.SearchFragmentComponent,
            unnamed.FestivalDetailsFragmentInjector {
        /**
         * Interim binding of the venue screen's EventNavigator: the app's own one,
         * com.elvavik.screen.venue.AppVenueActions, is not in the build yet (its InstagramShareHelper and
         * SnapchatShareHelper are missing). Until it is, this one navigates and asks for login as
         * AppVenueActions does, and sharing to Instagram or Snapchat does nothing.
         */
        private static final unnamed.EventNavigator VENUE_ACTIONS = new unnamed.EventNavigator() {
            private final unnamed.InvertedFlag viewOptions = new unnamed.InvertedFlag(false);

            @Override
            public unnamed.InvertedFlag getViewOptions() {
                return viewOptions;
            }

            @Override
            public void onActionRequiresLogin(BaseActivity activity, unnamed.BaseFragment fragment, BitBundle bundle, unnamed.ActionConfig config) {
                unnamed.LoginLauncher.launch(activity, fragment, bundle, config.build(false));
            }

            @Override
            public void onNavigateToEvent(BaseActivity activity, FeedSource source, int id, EventStub stub, BitBundle bundle) {
                com.elvavik.screen.EventLauncher.openEvent(source, id, stub, bundle);
            }

            @Override
            public void onNavigateToFullEventDetails(BaseActivity activity, FeedSource source, String description) {
                source.tryToReplaceSelfWithFragment(com.elvavik.library.artist_events_ui.event.FullEventDetailsFragment.newInstance(
                        null, description), unnamed.FragmentTransactionOptions.defaults());
            }

            @Override
            public void onNavigateToSearchQuery(FeedSource source, com.elvavik.library.core.screen.search.model.SearchQuery query, BitBundle bundle) {
                source.tryToReplaceSelfWithFragment(com.elvavik.library.search.results.SearchFragment.Companion.newInstance(query, bundle, false),
                        unnamed.FragmentTransactionOptions.defaults());
            }

            @Override
            public void onShareVenue(BaseActivity activity, FeedSource source, com.elvavik.library.core.model.venue.VenueDetail venue, unnamed.ShareTarget target) {
            }
        };

        private final Fragment fragment;

        FragmentCImpl(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void injectMobileNotificationSettingsFragment(MobileNotificationSettingsFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            NotificationPreferences preferences = AppPreferences.peekInstance().getTicketVendorStore();
            fragment.setMobileNotificationSettingsViewModelFactory(autoOptIn -> new NotificationSettingsViewModel2(
                    autoOptIn, context, preferences, NotificationSettingsRepository.create(preferences)));
        }

        @Override
        public void injectEmailNotificationSettingsFragment(EmailNotificationSettingsFragment fragment) {
        }

        private static unnamed.SearchSectionLoader.SearchFeedFactory searchFeeds(android.content.Context context) {
            com.elvavik.library.core.database.ElvavikDao dao = DatabaseHelper.getInstance(context);
            BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
            return (position, section) -> new unnamed.SearchSectionLoader(position, section, client, dao, null, Schedulers.io());
        }

        @Override
        public void injectFragment(com.elvavik.library.search.discover.DiscoverHomeFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            unnamed.SearchSectionLoader.SearchFeedFactory feeds = searchFeeds(context);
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
            unnamed.SearchSectionLoader.SearchFeedFactory feeds = searchFeeds(context);
            com.elvavik.library.search.results.SearchFragmentInjector.injectViewModelFactory(fragment,
                    sections -> new com.elvavik.library.search.results.SearchResultsViewModel(context, sections, feeds,
                            preferences, preferences, DatabaseHelper.getInstance(context),
                            new com.elvavik.screen.search.AppSearchActions(new com.elvavik.screen.AppMediaActions(), followStatusUpdater())));
        }

        // SearchGridFragment's view model comes from ViewModelCImpl.
        @Override
        public void injectSearchGridFragment(com.elvavik.library.search.grid.SearchGridFragment fragment) {
        }

        @Override
        public void injectConciergeChatFragment(
                com.elvavik.library.concierge.presentation.ConciergeChatFragment fragment) {
            fragment.conciergeActions = new com.elvavik.screen.concierge.AppConciergeActions(
                    new com.elvavik.screen.AppMediaActions(), followStatusUpdater());
        }

        private static unnamed.FollowStatusUpdater followStatusUpdater() {
            return new unnamed.FollowStatusUpdater(
                    BitApiClient.getSharedRetrofit().create(com.elvavik.library.festivals.api.BitFestivalApi.class));
        }

        @Override
        public void injectNotificationsComposeFragment(
                com.elvavik.screen.notifications.NotificationsComposeFragment fragment) {
        }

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
            fragment.navigator = new com.elvavik.screen.account.AppManageArtistsActions();
        }

        @Override
        public void injectArtistFragment(com.elvavik.library.artist_events_ui.artist.ArtistFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            retrofit2.Retrofit retrofit = BitApiClient.getSharedRetrofit();
            ArtistApiService api = new ArtistApiService(retrofit, preferences);
            ArtistDao dao = new ArtistDao(new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver()));
            io.reactivex.rxjava3.core.Scheduler io = Schedulers.io();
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
            android.app.Application app = (android.app.Application) fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            retrofit2.Retrofit retrofit = BitApiClient.getSharedRetrofit();
            unnamed.EventStore store = new unnamed.EventStore();
            com.elvavik.library.artist_events_ui.event.EventFragmentBinder.setState(fragment, (eventId, stub, tickets) ->
                    new com.elvavik.library.artist_events_ui.event.ArtistEventsViewModel(app, eventId, stub, tickets,
                            new com.elvavik.screen.AppMediaActions(), EVENT_ACTIONS, EVENT_ROWS_ONLY,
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
                            () -> new unnamed.KayakCityIdFetcher(retrofit.create(com.elvavik.library.core.net.kayak.KayakApiService.class), null)));
        }

        @Override
        public void injectFestivalDetailsFragment(com.elvavik.library.festivals.FestivalDetailsFragment fragment) {
            android.content.Context context = fragment.requireContext().getApplicationContext();
            AppPreferences preferences = AppPreferences.peekInstance();
            com.elvavik.library.festivals.api.BitFestivalApi api =
                    BitApiClient.getSharedRetrofit().create(com.elvavik.library.festivals.api.BitFestivalApi.class);
            unnamed.FestivalRepository store = new unnamed.FestivalRepository(
                    new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver()));
            com.elvavik.library.core.database.ExpirationsCache expirations = new com.elvavik.library.core.database.ExpirationsCache();
            unnamed.SearchSectionLoader.SearchFeedFactory feeds = searchFeeds(context);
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
            fragment.navigator = new com.elvavik.screen.account.AppManageVenuesActions();
        }

        @Override
        public void injectVenueFragment(com.elvavik.library.artist_events_ui.venue.VenueFragment fragment) {
            android.app.Application app = (android.app.Application) fragment.requireContext().getApplicationContext();
            com.elvavik.library.artist_events_ui.venue.VenueFragmentInjector.injectFactory(fragment, venueId ->
                    new com.elvavik.library.artist_events_ui.venue.VenueViewModel(venueId, app, VENUE_ACTIONS,
                            new unnamed.VenueTrackerStore(new com.elvavik.library.core.database.ContentResolverAdapter(app.getContentResolver()))));
        }

        @Override
        public void injectYourVenuesFragment(com.elvavik.library.profile.venue.YourVenuesFragment fragment) {
            unnamed.VenuesFragmentFieldSetter.setDependency(fragment, new com.elvavik.screen.account.AppManageVenuesActions());
        }

        @Override
        public void injectFlagFeedItemDetailsFragment(FlagFeedItemDetailsFragment fragment) {
        }

        @Override
        public void injectBaseOnboardingFindUserPage(BaseOnboardingFindUserPage fragment) {
        }

        @Override
        public void injectOnboardingMusicSourcesIntroFragment(OnboardingMusicSourcesIntroFragment fragment) {
        }
    }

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
            return this;
        }

        @Override
        public ViewModelBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            return this;
        }

        @Override
        public ViewModelComponent build() {
            return new ViewModelCImpl((fragment != null ? fragment.requireContext() : activity).getApplicationContext());
        }
    }

    /**
     * The view model component: the providers of the view models that the fragments get through
     * Hilt's factory, keyed by class.
     */
    private static final class ViewModelCImpl implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private final android.content.Context context;

        ViewModelCImpl(android.content.Context context) {
            this.context = context;
        }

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
            keys.put(PasskeyLoginViewModel.class, true);
            keys.put(PasskeyIntroViewModel.class, true);
            keys.put(unnamed.PasskeyViewModel.class, true);
            keys.put(ConnectionViewModel.class, true);
            keys.put(unnamed.ConciergeChatViewModel.class, true);
            keys.put(unnamed.ChatOnboardingViewModel.class, true);
            keys.put(com.elvavik.library.search.grid.SearchGridFragment.SearchGridViewModel.class, true);
            return keys;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
            map.put(com.elvavik.activity.settings.DevSettingsActivity.DevSettingsViewModel.class,
                    () -> new com.elvavik.activity.settings.DevSettingsActivity.DevSettingsViewModel(
                            BitApiClient.getSharedNetwork().getAuthProvider()));
            map.put(com.elvavik.activity.HttpDeeplinkExchangeActivity.DeeplinkViewModel.class,
                    () -> new com.elvavik.activity.HttpDeeplinkExchangeActivity.DeeplinkViewModel(
                            BitApiClient.getSharedNetwork().getAuthProvider(), () -> Analytics.getInstance().getDevice()));
            map.put(EditProfileViewModel.class, () -> EditProfileViewModel_Factory.newInstance(context,
                    AppPreferences.peekInstance(), BitApiClient.fromContext(context), new CoroutineDispatchers(),
                    GsonProvider.getGson(), Analytics.getInstance().getAnalyticsHelper()));
            map.put(NotificationSettingsViewModel.class, () -> new NotificationSettingsViewModel(context,
                    AppPreferences.peekInstance().getTicketVendorStore(),
                    NotificationSettingsRepository.create(AppPreferences.peekInstance().getTicketVendorStore())));
            map.put(AccountProfileFragment.AccountProfileViewModel.class,
                    () -> new AccountProfileFragment.AccountProfileViewModel(new com.elvavik.screen.account.AppProfileActions()));
            map.put(RsvpsFragment.RsvpsViewModel.class,
                    () -> new RsvpsFragment.RsvpsViewModel(context,
                            new com.elvavik.screen.account.AppRsvpProfileActions(new com.elvavik.screen.AppMediaActions()), Schedulers.io()));
            map.put(NotificationsViewModel.class, () -> NotificationsViewModel_Factory.newInstance(
                    NotificationsFetcher_Factory.newInstance(BitApiClient.fromContext(context),
                            DatabaseHelper.getInstance(context), AppPreferences.peekInstance().mediaStore,
                            Schedulers.io())));
            map.put(FlagFeedItemDetailsViewModel.class, () -> FlagFeedItemDetailsViewModel_Factory.newInstance(
                    new SupportComponent(BitApiClient.fromContext(context)), DatabaseHelper.getInstance(context),
                    AppPreferences.peekInstance()));
            map.put(ConnectionViewModel.class, () -> {
                ChatRepositoryImpl chat = AppComponent.getInstance().chatRepository();
                return new ConnectionViewModel(new CheckChatStatusUseCase(chat), new ConnectionWaiter(chat),
                        new SaveCachePreviousUseCase(), new DisconnectChatUseCase(chat));
            });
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
            map.put(unnamed.ChatOnboardingViewModel.class, () -> new unnamed.ChatOnboardingViewModel(context, Schedulers.io(),
                    new com.elvavik.screen.bitchat.AppBitChatActions(BitApiClient.fromContext(context),
                            new ArtistApiService(BitApiClient.getSharedRetrofit(), AppPreferences.peekInstance()),
                            new ArtistDao(new com.elvavik.library.core.database.ContentResolverAdapter(context.getContentResolver()))),
                    DatabaseHelper.getInstance(context), AppPreferences.peekInstance()));
            map.put(PasskeyLoginViewModel.class, () -> new PasskeyLoginViewModel(passkeyRepository()));
            map.put(PasskeyIntroViewModel.class, () -> new PasskeyIntroViewModel(passkeyRepository()));
            map.put(unnamed.PasskeyViewModel.class, () -> new unnamed.PasskeyViewModel(passkeyRepository()));
            map.put(com.elvavik.library.search.grid.SearchGridFragment.SearchGridViewModel.class,
                    () -> new com.elvavik.library.search.grid.SearchGridFragment.SearchGridViewModel(new unnamed.TileCache(context),
                            new com.elvavik.screen.search.AppSearchActions(new com.elvavik.screen.AppMediaActions(),
                                    new unnamed.FollowStatusUpdater(BitApiClient.getSharedRetrofit().create(
                                            com.elvavik.library.festivals.api.BitFestivalApi.class)))));
            return map;
        }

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
