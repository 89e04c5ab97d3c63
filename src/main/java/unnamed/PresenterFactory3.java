/*
 * Builds LoginPresenter instances from five DependencyProviders. Each get call pulls one value
 * from every provider and casts them to RawResult, RawResult, EventTracker, AnalyticsUtil and
 * Authorizer. It passes them in that order to a new LoginPresenter, so every call returns a fresh
 * presenter. create and newInstance are static shortcuts for building the factory or the presenter
 * directly.
 */
package unnamed;

public final class PresenterFactory3 implements Provider2 {
    public final DependencyProvider localiticsProvider;
    public final DependencyProvider pushTokenRequesterProvider;
    public final DependencyProvider eventTrackerProvider;
    public final DependencyProvider analyticsUtilProvider;
    public final DependencyProvider authorizerProvider;

    public PresenterFactory3(DependencyProvider localiticsProvider, DependencyProvider pushTokenRequesterProvider, DependencyProvider eventTrackerProvider, DependencyProvider analyticsUtilProvider, DependencyProvider authorizerProvider) {
        this.localiticsProvider = localiticsProvider;
        this.pushTokenRequesterProvider = pushTokenRequesterProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.analyticsUtilProvider = analyticsUtilProvider;
        this.authorizerProvider = authorizerProvider;
    }

    public static PresenterFactory3 create(DependencyProvider localiticsProvider, DependencyProvider pushTokenRequesterProvider, DependencyProvider eventTrackerProvider, DependencyProvider analyticsUtilProvider, DependencyProvider authorizerProvider) {
        return new PresenterFactory3(localiticsProvider, pushTokenRequesterProvider, eventTrackerProvider, analyticsUtilProvider, authorizerProvider);
    }

    public static LoginPresenter newInstance(RawResult localitics, RawResult pushTokenRequester, EventTracker eventTracker, AnalyticsUtil analyticsUtil, Authorizer authorizer) {
        return new LoginPresenter(localitics, pushTokenRequester, eventTracker, analyticsUtil, authorizer);
    }

    @Override
    public LoginPresenter get() {
        // A provider returning the wrong type fails here with ClassCastException. The argument
        // order must match the LoginPresenter constructor, where the two RawResult slots could be
        // swapped without a compile error.
        return newInstance((RawResult) this.localiticsProvider.get(), (RawResult) this.pushTokenRequesterProvider.get(), (EventTracker) this.eventTrackerProvider.get(), (AnalyticsUtil) this.analyticsUtilProvider.get(), (Authorizer) this.authorizerProvider.get());
    }
}
