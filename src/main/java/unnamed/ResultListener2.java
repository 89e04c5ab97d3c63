/*
 * Result callback with one method for an ApiFailure and one for a successful SetWrapper.
 */
package unnamed;

public interface ResultListener2 {
    void onFailure(ApiFailure apiFailure);

    void onSuccess(SetWrapper setWrapper);
}
