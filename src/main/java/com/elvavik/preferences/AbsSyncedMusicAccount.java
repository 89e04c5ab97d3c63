/*
 * Combines the shared preference base with the SyncedMusicAccount interface and adds no members.
 */
package com.elvavik.preferences;

import android.content.Context;

import com.elvavik.interfaces.SyncedMusicAccount;

public abstract class AbsSyncedMusicAccount extends AbsPreferences implements SyncedMusicAccount {

	protected AbsSyncedMusicAccount(Context context) {
		super(context);
	}

}
