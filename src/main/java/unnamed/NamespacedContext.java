/*
 * Context wrapper that gives one caller its own part of app storage. Directory getters append
 * subdirectory to the base directories, and database paths go into a subdirectory beside the base
 * database folder. Preference file names get the prefix plus a colon. Both openOrCreateDatabase
 * overloads go through getDatabasePath, so databases land in that subdirectory too.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class NamespacedContext extends ContextWrapper {
    public final String prefix;
    public final String subdirectory;

    public NamespacedContext(Context base, String prefix, String subdirectory) {
        super(base);
        this.prefix = prefix;
        this.subdirectory = subdirectory;
    }

    @Override
    public File getCacheDir() {
        return new File(super.getCacheDir(), subdirectory);
    }

    @Override
    public File getDatabasePath(String name) {
        // Unlike the other directory getters, this one creates the folder; for example, name
        // "app.db" with subdirectory "u1" gives <database dir>/u1/app.db.
        File baseDir = new File(super.getDatabasePath(name).getParentFile(), subdirectory);
        baseDir.mkdirs();
        return new File(baseDir, name);
    }

    @Override
    public File getExternalCacheDir() {
        return new File(super.getExternalCacheDir(), subdirectory);
    }

    @Override
    public File getExternalFilesDir(String name) {
        return new File(super.getExternalFilesDir(name), subdirectory);
    }

    @Override
    public File getFilesDir() {
        return new File(super.getFilesDir(), subdirectory);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // With prefix "u1", the name "settings" opens the file "u1:settings".
        return super.getSharedPreferences(prefix + ":" + name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
