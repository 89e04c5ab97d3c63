package unnamed;

public interface StringCallback {

    /**
     * Single abstract method, so a lambda can implement it.
     */
    void onStringReceived(String callbackId);
}
