package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/**
 * Obtains the components declared by a {@link ComponentRegistrar}.
 */
public interface ComponentSource {

  /**
   * The default instance, which asks the registrar itself for its components.
   */
  ComponentSource INSTANCE = ComponentRegistrar::getComponents;

  /**
   * Returns a raw List, so element types go unchecked at compile time.
   */
  List getComponents(ComponentRegistrar registrar);
}
