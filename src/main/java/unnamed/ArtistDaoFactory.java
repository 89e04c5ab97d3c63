/*
 * Acts as a Kotlin function reference to ArtistDao's constructor. invoke casts its one argument to
 * ContentResolverInterface, and create null-checks it and returns a new ArtistDao on every call.
 */
package unnamed;

import com.elvavik.library.core.database.ContentResolverInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ArtistDaoFactory extends FunctionReferenceImpl implements Function1 {
    public static final ArtistDaoFactory INSTANCE = new ArtistDaoFactory();

    public ArtistDaoFactory() {
        // Arity 1, the owner class, the name and the JVM descriptor identify the referenced
        // constructor for Kotlin reflection.
        super(1, ArtistDao.class, "<init>", "<init>(Lcom/elvavik/library/core/database/ContentResolverInterface;)V", 0);
    }

    public final ArtistDao create(ContentResolverInterface contentResolverInterface) {
        CheckUtils.requireNonNull(contentResolverInterface);
        return new ArtistDao(contentResolverInterface);
    }

    @Override
    public Object invoke(Object contentResolver) {
        return create((ContentResolverInterface) contentResolver);
    }
}
