/*
 * Hands callers the shared SqlTicketingDao, typed as TicketingDao, so they need not know the
 * implementation.
 */
package com.elvavik.library.ticketing.database;

import android.content.Context;

public class TicketingDatabaseHelper {

	public static TicketingDao getInstance(Context context) {
		return SqlTicketingDao.getInstance(context);
	}

}
