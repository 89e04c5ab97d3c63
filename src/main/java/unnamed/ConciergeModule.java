/*
 * Exposes one factory that builds AppConciergeActions from a MediaActions value and a component
 * created by the given ConciergeComponent.Factory.
 */
package unnamed;

import com.elvavik.screen.concierge.AppConciergeActions;

public interface ConciergeModule {
    Factory FACTORY = Factory.INSTANCE;

    final class Factory {
        public static final Factory INSTANCE = new Factory();

        public final ConciergeActions create(MediaActions scopeId, ConciergeComponent.Factory appScopeProvider) {
            return new AppConciergeActions(scopeId, appScopeProvider.create());
        }
    }
}
