/*
 * Copies the registrar's component list in order. Each named component is replaced with one whose
 * factory pushes the name onto ComponentTrace, creates the instance and pops the name in a finally
 * block, even if creation throws. Unnamed components pass through unchanged.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class ComponentProcessor implements ComponentSource {
    @Override
    public List getComponents(ComponentRegistrar componentRegistrar) {
        final ArrayList<RegisteredComponent> list = new ArrayList<RegisteredComponent>();
        for (RegisteredComponent component : (List<RegisteredComponent>) componentRegistrar.getComponents()) {
            final String name = component.getName();
            // The original is captured because component is reassigned below. The new factory must
            // call the unwrapped factory, not itself.
            final RegisteredComponent original = component;
            if (name != null) {
                // Named components get a factory that wraps creation in a trace section.
                component = component.withFactory(container -> {
                    try {
                        ComponentTrace.push(name);
                        return original.getFactory().create(container);
                    }
                    finally {
                        ComponentTrace.pop();
                    }
                });
            }
            list.add(component);
        }
        return list;
    }
}
