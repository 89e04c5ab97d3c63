/*
 * Builds a four-element list from four values through Kotlin's listOf.
 */
package unnamed;

import java.util.List;

public abstract class ListFactory {
    public static List listOf(Object first, Object second, Object third, Object fourth) {
        return kotlin.collections.CollectionsKt.listOf(new Object[]{first, second, third, fourth});
    }
}
