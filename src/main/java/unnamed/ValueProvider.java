package unnamed;

public interface ValueProvider {

    abstract class Defaults {

        /**
         * Ignores both arguments and returns dtc.a directly.
         */
        public static Object defaultResolve(ValueProvider valueProvider, wf2 continuation) {
            return dtc.a;
        }
    }

    bv3 getStream();

    Boolean getBooleanValue();

    Double getDoubleValue();

    Object resolve(wf2 continuation);
}
