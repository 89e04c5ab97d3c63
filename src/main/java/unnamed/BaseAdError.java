/*
 * Abstract error record that stores a category enum, a description and format arguments given at
 * construction, and leaves the domain to subclasses.
 */
package unnamed;

public abstract class BaseAdError implements ErrorInfo {
    private Enum _errorCategory = null;
    protected String _description;
    protected Object[] _errorArguments;

    public BaseAdError(Enum errorCategory, String description, Object... errorArguments) {
        _errorCategory = errorCategory;
        _description = description;
        _errorArguments = errorArguments;
    }

    public abstract String getDomain();

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getCode() {
        return -1;
    }

    public String getDescription() {
        return _description;
    }

    public Object[] getErrorArguments() {
        return _errorArguments;
    }

    public Enum<?> getErrorCategory() {
        return _errorCategory;
    }
}
