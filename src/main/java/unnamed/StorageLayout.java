/*
 * Interface giving a StorageProvider.Storage plus six directories: files, cache, temp, log, data
 * and backup.
 */
package unnamed;

import java.io.File;

public interface StorageLayout {
    StorageProvider.Storage getStorage();

    File getFilesDir();
    File getCacheDir();
    File getTempDir();
    File getLogDir();
    File getDataDir();
    File getBackupDir();
}
