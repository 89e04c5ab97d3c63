/*
 * Callback for a search outcome: success gets the results, failure gets the exception plus a list
 * of local results.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface SearchResultCallback {
    void onSuccess(@NonNull List results);
    void onFailure(@NonNull Exception e, @NonNull List localResults);
}
