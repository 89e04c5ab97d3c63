package unnamed;

/**
 * Single shared instance; toString always returns the fixed text below.
 */
public final class UnitSingleton {
    public static final UnitSingleton INSTANCE = new UnitSingleton();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
