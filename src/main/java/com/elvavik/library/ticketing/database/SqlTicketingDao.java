/*
 * Reads, updates and deletes PaymentMethod rows through a content-resolver wrapper held by one
 * shared instance kept in a static field. The three DAO methods are synchronized on that instance,
 * so they run one at a time. Delete and update match rows by a creation_time value built into the
 * selection string, while the query returns every row.
 */
package com.elvavik.library.ticketing.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elvavik.library.core.database.ContentResolverInterface;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.DatabaseIO;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.ticketing.model.PaymentMethod;

import java.util.ArrayList;

import unnamed.Log2;

@SuppressWarnings("ConstantConditions")
public class SqlTicketingDao implements TicketingDao {

	private final ContentResolverInterface mContentResolver;

	private static SqlTicketingDao helper;

	private SqlTicketingDao(ContentResolverInterface contentResolver) {
		mContentResolver = contentResolver;
	}

	/**
	 * The context is used only when the instance is first built; later calls return the cached DAO
	 * whatever context they pass.
	 */
	public static SqlTicketingDao getInstance(Context appContext) {
		if (helper == null) {
			helper = new SqlTicketingDao(DatabaseHelper.get().getContentResolver(appContext));
		}
		return helper;
	}

	/**
	 * Removes every row whose creation_time equals the argument's, so rows sharing a creation time
	 * all go; returns the resolver's count, or 0 after reporting any exception.
	 */
	@Override
	public synchronized int deletePaymentMethod(PaymentMethod paymentMethod) {
		Log2.logVerbose("Deleting card", "is encrypted", paymentMethod.isEncrypted(), "is card encrypted", paymentMethod.isCardEncrypted());
		int deletedRows = 0;
		try {
			deletedRows = mContentResolver.delete(Tables.PaymentMethods.CONTENT_URI, "payment_methods.creation_time = " + paymentMethod.getCreationTime(), null);
		} catch (Exception e) {
			Log2.reportException(e);
			deletedRows = 0;
		}
		return deletedRows;
	}

	/**
	 * Passes no selection, so every stored row comes back; each cursor row fills a fresh
	 * PaymentMethod, and the elapsed time is logged even when the query throws.
	 */
	@Override
	public synchronized ArrayList<PaymentMethod> getEncryptedPaymentMethods() {
		long startTime = System.currentTimeMillis();
		ArrayList<PaymentMethod> paymentMethods;
		try (Cursor cursor = mContentResolver.query(Tables.PaymentMethods.CONTENT_URI, null, null, null, null)) {
			paymentMethods = new ArrayList<>();
			while (cursor.moveToNext()) {
				PaymentMethod paymentMethod = new PaymentMethod();
				DatabaseIO.readCursor(cursor, paymentMethod);
				paymentMethods.add(paymentMethod);
			}
		} finally {
			Log2.logVerbose("stopwatch on get payment methods", System.currentTimeMillis() - startTime);
		}
		return paymentMethods;
	}

	/**
	 * Overwrites the matched rows with the values DatabaseIO maps from the object; the updated-row
	 * count is not returned.
	 */
	@Override
	public synchronized void updatePaymentMethod(PaymentMethod paymentMethod) {
		ContentValues paymentMethodContentValues = DatabaseIO.databaseObjectToContentValues(paymentMethod);
		mContentResolver.update(Tables.PaymentMethods.CONTENT_URI,
			paymentMethodContentValues,
			"payment_methods.creation_time = " + paymentMethod.getCreationTime(),
			null);
	}

}
