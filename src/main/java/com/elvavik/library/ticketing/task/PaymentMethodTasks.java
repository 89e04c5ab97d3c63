package com.elvavik.library.ticketing.task;

import android.content.Context;

import com.elvavik.library.core.CoreModule;
import com.elvavik.library.ticketing.database.TicketingDao;
import com.elvavik.library.ticketing.database.TicketingDatabaseHelper;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.util.CreditCardUtil;

import reactive.ApiCall;

import java.util.ArrayList;

import helpers.SavedCardTracker;
import helpers.Logger;

/**
 * Static helpers that wrap payment-method storage in ApiCalls. Each one encrypts the method before
 * it touches the database.
 */
public class PaymentMethodTasks
{

    private static final String TAG = PaymentMethodTasks.class.getSimpleName();

    /**
     * Encryption errors are logged and turned into a false result instead of an error. The insert
     * and both card-saved events happen only after encryption succeeds.
     */
    public static ApiCall<Boolean> save(Context context, PaymentMethod paymentMethod)
    {
        return ApiCall.fromCallable(() -> {

            PaymentMethod encryptedPaymentMethod = null;

            try
            {
                encryptedPaymentMethod = paymentMethod.encrypt();
            }
            catch (Exception e)
            {
                Logger.logException(e);
            }

            if (encryptedPaymentMethod != null)
            {
                encryptedPaymentMethod.insert(context);
                // The same card-type string goes to both the saved-card tracker and the core card
                // event handler.
                String cardType = CreditCardUtil.getCardTypeString(encryptedPaymentMethod.getCardType());
                SavedCardTracker.onCardSaved(context, cardType);
                CoreModule.getInstance().getCardEventHandler().onCardSaved(context, cardType);
                Logger.log("payment method successfully saved");
                return true;
            }
            else
            {
                Logger.log("Error saving the payment method");
                return false;
            }
        });
    }

    /**
     * Same contract as save: false when encryption throws. This path fires no card-saved events.
     */
    public static ApiCall<Boolean> update(Context context, PaymentMethod paymentMethod)
    {
        return ApiCall.fromCallable(() -> {

            PaymentMethod encryptedPaymentMethod = null;

            try
            {
                encryptedPaymentMethod = paymentMethod.encrypt();
            }
            catch (Exception e)
            {
                Logger.logException(e);
            }

            if (encryptedPaymentMethod != null)
            {
                TicketingDatabaseHelper.getInstance(context).updatePaymentMethod(encryptedPaymentMethod);
                Logger.debug(TAG, "payment method successfully saved");
                return true;
            }
            else
            {
                Logger.debug(TAG, "Error saving the payment method");
                return false;
            }

        });
    }

    /**
     * Returns true once the delete runs, even if no row matched (rowsDeleted of 0). The count is
     * only logged.
     */
    public static ApiCall<Boolean> delete(Context context, PaymentMethod paymentMethod)
    {
        return ApiCall.fromCallable(() -> {

            // stored payment methods are encrypted, so the lookup needs the encrypted form
            PaymentMethod encryptedPaymentMethod = null;

            try
            {
                encryptedPaymentMethod = paymentMethod.encrypt();
            }
            catch (Exception e)
            {
                Logger.logException(e);
            }

            if (encryptedPaymentMethod != null)
            {
                int rowsDeleted = TicketingDatabaseHelper.getInstance(context).deletePaymentMethod(encryptedPaymentMethod);
                Logger.debug(TAG, "Successfully deleted card ", rowsDeleted);
                return true;
            }
            else
            {
                Logger.debug(TAG, "An error occured deleting the card");
                return false;
            }
        });
    }

    /**
     * A method whose decryption throws is logged and left out. The list can be shorter than the
     * stored rows, or empty, but is never null.
     */
    public static ApiCall<ArrayList<PaymentMethod>> getAll(Context context)
    {
        // The 0 is only a trigger for the map step and its value is ignored.
        return ApiCall.just(0).map(ignored -> {

            TicketingDao ticketingDao = TicketingDatabaseHelper.getInstance(context);

            ticketingDao.getEncryptedPaymentMethods();
            ArrayList<PaymentMethod> decryptedPaymentMethods = new ArrayList<>();

            for (PaymentMethod method : ticketingDao.getEncryptedPaymentMethods())
            {
                try
                {
                    decryptedPaymentMethods.add(method.decryptAllButCard());
                }
                catch (Exception e)
                {
                    // getMessage can be null, so only non-null messages reach the log.
                    if (e.getMessage() != null)
                    {
                        Logger.log(e.getMessage());
                    }
                    e.printStackTrace();
                }
            }

            return decryptedPaymentMethods;
        });
    }


}
