/*
 * Single-method contract for code that receives the running application instance.
 */
package unnamed;

import com.elvavik.ElvavikApplication;

public interface ApplicationInjector {
    void inject(ElvavikApplication application);
}
