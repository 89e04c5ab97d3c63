/*
 * Builder interface: optionally attach a saved-state helper, then produce a Component.
 */
package unnamed;

public interface ComponentBuilder {
    /**
     * 扩展组件
     */
    ComponentBuilder withExtension(SavedStateComponentHelper savedStateComponentHelper);

    /**
     * 构建组件
     *
     * @return 构建的组件
     */
    Component build();
}
