package unnamed;

import com.elvavik.library.core.base.BaseChildFragment;

/**
 * Builds a screen's fragment, with its arguments, when it is asked for.
 */
public interface FragmentFactory {
    BaseChildFragment create();
}
