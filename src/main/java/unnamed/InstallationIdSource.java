/*
 * Interface exposing an id and a token as Play services Tasks.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface InstallationIdSource {
    Task getId();
    Task getToken(boolean refresh);
}
