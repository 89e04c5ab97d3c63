/*
 * Holds error items under the JSON name "errors", stored through SafeLists.copyOf. The private
 * constructor passes null.
 */
package unnamed;

import java.util.List;

public class ErrorList {

    @JsonName("errors")
    public final List<ErrorItem> errors;

    public ErrorList(List list) {
        this.errors = SafeLists.copyOf(list);
    }

    private ErrorList() {
        this(null);
    }
}
