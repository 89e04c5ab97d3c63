/*
 * Interface exposing a static Factory singleton whose create method null-checks a
 * ContentResolverInterface and builds a new VenueTrackerStore on it.
 */
package unnamed;

import com.elvavik.library.core.database.ContentResolverInterface;

public interface RepositoryFactory {

    public static final Factory factory = Factory.INSTANCE;

    public final class Factory {

        public static final Factory INSTANCE = new Factory();

        public final VenueTrackerStore create(ContentResolverInterface contentResolverInterface) {
            // getClass() throws NullPointerException for null before any store is built.
            contentResolverInterface.getClass();
            return new VenueTrackerStore(contentResolverInterface);
        }
    }
}
