/*
 * Exposes an enabled flag, a zznm configuration, and an integer level.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zznm;

public interface ServiceConfig {

	boolean isEnabled();

	zznm getConfig();

	int getLevel();
}
