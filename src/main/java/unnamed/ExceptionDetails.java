/*
 * Flattens a throwable into one Object array of alternating keys and values. The pairs are, in
 * order, the class simple name, the message, the printed stack trace when it is non-empty, and an
 * error code when a source is given.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class ExceptionDetails {
    public static Object[] toKeyValuePairs(Throwable throwable, ErrorCodeSource errorCodeSource) {
        List<Pair<String, Object>> detail = new ArrayList(3);
        detail.add(new Pair<>("exception_name", throwable.getClass().getSimpleName()));
        // getMessage may return null, and that null is stored as the value.
        detail.add(new Pair<>("description", throwable.getMessage()));
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String stackTrace = sw.getBuffer().toString();
        // An empty printed trace leaves out the stack_trace pair, which makes the array two slots
        // shorter.
        if (!TextUtils.isEmpty(stackTrace)) {
            detail.add(new Pair<>("stack_trace", stackTrace));
        }

        if (errorCodeSource != null) {
            detail.add(new Pair<>("error_code", errorCodeSource.getErrorCode()));
        }

        // Each key sits at an even index and its value at the next odd index. Example: with no
        // error code source and a non-empty trace there are three pairs, so the array has length 6
        // with keys at 0, 2 and 4.
        Object[] result = new Object[detail.size() * 2];
        int evenIndex = 0;
        int oddIndex = 1;

        for (int index = 0; index < detail.size(); ++index) {
            Pair<String, Object> currentPair = detail.get(index);
            result[evenIndex] = currentPair.first;
            result[oddIndex] = currentPair.second;
            evenIndex += 2;
            oddIndex += 2;
        }

        return result;
    }
}
