package unnamed;

import com.elvavik.library.core.database.TableCreator;

/**
 * A table's version counts the database versions at which it was created or changed: at a given
 * database version, the table is at the number of those versions that the database has reached.
 */
public final class TableVersionUtils {

    private TableVersionUtils() {
    }

    public static int tableVersionFor(TableCreator tableCreator, int dbVersion) {
        int version = 0;
        for (int changedAt : tableCreator.tableCreatedOrChangedAtDbVersions()) {
            if (changedAt <= dbVersion) {
                version++;
            }
        }
        return version;
    }

    public static int latestTableVersion(TableCreator tableCreator) {
        return tableCreator.tableCreatedOrChangedAtDbVersions().length;
    }
}
