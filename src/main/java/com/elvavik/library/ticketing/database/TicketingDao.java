/*
 * Contract for deleting, listing and updating stored PaymentMethod records, implemented by
 * SqlTicketingDao.
 */
package com.elvavik.library.ticketing.database;

import com.elvavik.library.ticketing.model.PaymentMethod;

import java.util.ArrayList;

public interface TicketingDao {
	int deletePaymentMethod(PaymentMethod paymentMethod);

	ArrayList<PaymentMethod> getEncryptedPaymentMethods();

	void updatePaymentMethod(PaymentMethod paymentMethod);
}
