package unnamed;

public abstract class InstanceHolder2 {
    /**
     * Created once during class initialisation, so getInstance always returns this same object.
     */
    public static final HeldInstance instance;

    static {
        // Reading this field makes sure AppConstants is initialised first.
        int i = AppConstants.value;
        instance = new HeldInstance();
    }

    public static HeldInstance getInstance() {
        return instance;
    }
}
