/*
 * Wraps the encryption and database work for stored payment methods in RxJava Singles, so nothing
 * runs until a caller subscribes, on whatever scheduler that caller picks. Save, update and delete
 * each encrypt the given method first and then write, change or remove the stored row. If
 * encryption fails, they report false instead of an error. An exception thrown by the database or
 * tracker calls is not caught, so it reaches the subscriber as an error. getAll reads the stored
 * encrypted rows and passes each one through decryptAllButCard before returning the list.
 */
package com.elvavik.library.ticketing.task;

import android.content.Context;

import com.elvavik.library.ticketing.database.TicketingDao;
import com.elvavik.library.ticketing.database.TicketingDatabaseHelper;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.util.CreditCardUtil;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;

import com.elvavik.library.ticketing.util.SavedCardTracker;
import unnamed.Log2;

public class PaymentMethodTasks
{

    private static final String TAG = PaymentMethodTasks.class.getSimpleName();

    /**
     * Encryption errors are logged and turned into a false result instead of an error. The insert
     * and the card-saved event happen only after encryption succeeds.
     */
    public static Single<Boolean> save(Context context, PaymentMethod paymentMethod)
    {
        // fromCallable defers all of this work until subscription, and a value returned here
        // becomes the Single's success value.
        return Single.fromCallable(() -> {

            PaymentMethod encryptedPaymentMethod = null;

            try
            {
                encryptedPaymentMethod = paymentMethod.encrypt();
            }
            catch (Exception e)
            {
                Log2.reportException(e);
            }

            // Null here means encrypt threw, so nothing is written.
            if (encryptedPaymentMethod != null)
            {
                encryptedPaymentMethod.insert(context);
                String cardType = CreditCardUtil.getCardTypeString(encryptedPaymentMethod.getCardType());
                SavedCardTracker.onCardSaved(context, cardType);
                Log2.logVerbose("payment method successfully saved");
                return true;
            }
            else
            {
                Log2.logVerbose("Error saving the payment method");
                return false;
            }
        });
    }

    /**
     * Follows the same pattern as save, but it writes through the database helper's update call
     * instead of insert and records no card-saved event.
     */
    public static Single<Boolean> update(Context context, PaymentMethod paymentMethod)
    {
        return Single.fromCallable(() -> {

            PaymentMethod encryptedPaymentMethod = null;

            try
            {
                encryptedPaymentMethod = paymentMethod.encrypt();
            }
            catch (Exception e)
            {
                Log2.reportException(e);
            }

            if (encryptedPaymentMethod != null)
            {
                TicketingDatabaseHelper.getInstance(context).updatePaymentMethod(encryptedPaymentMethod);
                Log2.logDebug(TAG, "payment method successfully saved");
                return true;
            }
            else
            {
                Log2.logDebug(TAG, "Error saving the payment method");
                return false;
            }

        });
    }

    public static Single<Boolean> delete(Context context, PaymentMethod paymentMethod)
    {
        return Single.fromCallable(() -> {

            // stored payment methods are encrypted, so the lookup needs the encrypted form
            PaymentMethod encryptedPaymentMethod = null;

            try
            {
                encryptedPaymentMethod = paymentMethod.encrypt();
            }
            catch (Exception e)
            {
                Log2.reportException(e);
            }

            if (encryptedPaymentMethod != null)
            {
                // The result is true once this call returns, whatever row count it reports: zero
                // rows deleted still gives true, and the count is only logged.
                int rowsDeleted = TicketingDatabaseHelper.getInstance(context).deletePaymentMethod(encryptedPaymentMethod);
                Log2.logDebug(TAG, "Successfully deleted card ", rowsDeleted);
                return true;
            }
            else
            {
                Log2.logDebug(TAG, "An error occured deleting the card");
                return false;
            }
        });
    }

    public static Single<ArrayList<PaymentMethod>> getAll(Context context)
    {
        // Single.just(0).map defers the reads to subscription in the same way as fromCallable; the
        // 0 is never used.
        return Single.just(0).map(ignored -> {

            TicketingDao ticketingDao = TicketingDatabaseHelper.getInstance(context);

            ticketingDao.getEncryptedPaymentMethods();
            ArrayList<PaymentMethod> decryptedPaymentMethods = new ArrayList<>();

            for (PaymentMethod method : ticketingDao.getEncryptedPaymentMethods())
            {
                try
                {
                    // A row that fails to decrypt is logged and skipped, so the list can be
                    // shorter than the number of stored rows. An empty store gives an empty list.
                    decryptedPaymentMethods.add(method.decryptAllButCard());
                }
                catch (Exception e)
                {
                    if (e.getMessage() != null)
                    {
                        Log2.logVerbose(e.getMessage());
                    }
                    e.printStackTrace();
                }
            }

            return decryptedPaymentMethods;
        });
    }


}
