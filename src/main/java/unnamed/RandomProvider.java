/*
 * Provider that returns the Random from OkHttpModule.random(), failing with the given message if
 * it is null; create builds a new instance per call.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider implements InstanceProvider {
    public final OkHttpModule module;

    public RandomProvider(OkHttpModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return (Random) ProvidesChecks.checkNotNull(OkHttpModule.random(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InstanceProvider create(OkHttpModule module) {
        return new RandomProvider(module);
    }
}
