/*
 * Pairs a name with its binding values, each tagged with a JSON field name.
 */
package unnamed;

public class BindingEntry {
    @JsonName("binding_values")
    public ReadOnlyMap bindingValues;

    @JsonName("name")
    public String name;
}
