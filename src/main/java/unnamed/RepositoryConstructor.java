/*
 * Function1 whose invoke casts its argument to ContentResolverInterface and returns a new
 * FestivalRepository; the super call records arity 1 and the constructor's JVM signature.
 */
package unnamed;

import com.elvavik.library.core.database.ContentResolverInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Constructor reference to FestivalRepository, used by its companion factory.
public final class RepositoryConstructor extends FunctionReferenceImpl implements Function1 {
    public static final RepositoryConstructor INSTANCE = new RepositoryConstructor();

    public RepositoryConstructor() {
        super(1, FestivalRepository.class, "<init>", "<init>(Lcom/elvavik/library/core/database/ContentResolverInterface;)V", 0);
    }

    public final FestivalRepository create(ContentResolverInterface resolver) {
        return new FestivalRepository(resolver);
    }

    @Override
    public Object invoke(Object o) {
        // An argument that isn't a ContentResolverInterface throws ClassCastException.
        return create((ContentResolverInterface) o);
    }
}
