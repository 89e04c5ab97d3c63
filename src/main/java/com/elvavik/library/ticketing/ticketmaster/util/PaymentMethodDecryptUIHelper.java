/*
 * Gets a usable payment method by asking for the card's CVV and decrypting the card with it, then
 * reports the outcome through OnPaymentMethodDecryptedListener. decryptPaymentMethod either
 * succeeds at once or shows a dialog. Both the OK button and the keyboard submit key lead to
 * onCvvSubmitted. A correct CVV resets any failure count, while each wrong one increments it. The
 * third failure deletes the payment method and calls onDeleted. Count changes are saved by the
 * UpdateAttemptsCount background task, and the host should call onPause so an open dialog is
 * cancelled.
 */
package com.elvavik.library.ticketing.ticketmaster.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.database.TicketingDatabaseHelper;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.task.PaymentMethodTasks;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import unnamed.RxSchedulers;

import unnamed.AndroidUiUtils;
import unnamed.Log2;

public class PaymentMethodDecryptUIHelper {

    private AlertDialog mAlertDialog;

    public void decryptPaymentMethod(final Context context, final PaymentMethod paymentMethod, int title, final OnPaymentMethodDecryptedListener listener) {
        // No prompt is needed when the card is not encrypted and its CVV is already known.
        if (!paymentMethod.isCardEncrypted() && paymentMethod.getCVVCode() != null) {
            listener.onSuccess(paymentMethod);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);


            // A title of zero or less falls back to the default CVV prompt.
            builder.setTitle(title > 0 ? title : R.string.enter_the_cards_cvv);

            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final int margin_unit = (int) context.getResources().getDimension(R.dimen.sixteen_dp);
            params.setMargins(margin_unit, 0, margin_unit, 0);
            params.gravity = Gravity.CENTER;
            final EditText editText = new EditText(context);

            // Numeric password input, so the keypad is digits-only and the entry is masked.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setGravity(Gravity.CENTER_HORIZONTAL);
            editText.setOnEditorActionListener((textView, i, keyEvent) -> {
                if (AndroidUiUtils.isSubmitKey(i, keyEvent)) {
                    onCvvSubmitted(context, editText, paymentMethod, listener);
                    return true;
                }
                return false;
            });
            parent.addView(editText, params);
            editText.setGravity(4);
            builder.setView(parent);
            builder.setPositiveButton(android.R.string.ok, (dialog, i) -> {

            });
            builder.setNegativeButton(android.R.string.cancel, (dialog, i) -> dialog.cancel());
            mAlertDialog = builder.show();
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> onCvvSubmitted(context, editText, paymentMethod, listener));



        }
    }

    private void onCvvSubmitted(Context context, EditText editText, PaymentMethod paymentMethod, OnPaymentMethodDecryptedListener listener) {
        final String cvv = editText.getText().toString();
        try {
            // A wrong CVV makes decryptCard throw GeneralSecurityException, so the CVV is stored
            // only after decryption succeeds.
            paymentMethod.decryptCard(cvv);
            paymentMethod.setCVVCode(cvv);
            mAlertDialog.dismiss();

            // The record is saved only when earlier failures had been counted, so success with no
            // prior failures costs no database write.
            if (paymentMethod.getDecryptTries() > 0) {
                paymentMethod.setDecryptTries(0);
                new UpdateAttemptsCount(context).execute(paymentMethod);
            }

            listener.onSuccess(paymentMethod);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            paymentMethod.setCVVCode(null);
            editText.setText("");

            paymentMethod.setDecryptTries(paymentMethod.getDecryptTries() + 1);
            // Example: the first failure sets tries to 1 and shows "2 remaining". The third
            // failure gives 0, so no toast is shown and the method is deleted.
            int remainingTries = 3 - paymentMethod.getDecryptTries();
            if (remainingTries != 0) {
                Toast.makeText(context, context.getResources().getQuantityString(R.plurals.incorrect_cvv, remainingTries, remainingTries), Toast.LENGTH_SHORT).show();
            }

            if (!deleteMethodIfNecessary(context, paymentMethod, listener)) {
                new UpdateAttemptsCount(context).execute(paymentMethod);
            } else {
                mAlertDialog.dismiss();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure deletes the method with userFailedPassword false and does not
            // count a try.
            deletePayment(context, paymentMethod, listener, false);
        }
    }

    private boolean deleteMethodIfNecessary(Context context, PaymentMethod paymentMethod, OnPaymentMethodDecryptedListener listener) {
        if (paymentMethod.getDecryptTries() >= 3) {
            deletePayment(context, paymentMethod, listener, true);
            return true;
        }
        return false;
    }

    private void deletePayment(Context context, PaymentMethod paymentMethod, OnPaymentMethodDecryptedListener listener, boolean userFailedPassword) {
        PaymentMethodTasks.delete(context, paymentMethod)
                .subscribeOn(RxSchedulers.io())
                .subscribe(isSuccessful -> {
                    // onDeleted fires only when the delete reports success and a listener exists.
                    if (isSuccessful && listener != null) {
                        listener.onDeleted(paymentMethod, userFailedPassword);
                    }
                });
    }

    /**
     * Cancelling here means neither listener callback fires for this prompt.
     */
    public void onPause() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }

    /**
     * Saves the tries count by storing an encrypted form of the payment method off the main
     * thread.
     */
    private class UpdateAttemptsCount extends AsyncTask<PaymentMethod, Void, Void> {

        private Context mContext;

        UpdateAttemptsCount(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(PaymentMethod... paymentMethods) {
            PaymentMethod toUpdate = null;

            // The plaintext CVV is read before encrypting so that the object returned by encrypt
            // can be decrypted again with it after the database write.
            String originalDecryptedCVV = paymentMethods[0].getCVVCode();

            try {
                toUpdate = paymentMethods[0].encrypt();
                Log2.logDebug("Updating the payment method in background", new Object[]{toUpdate});
            } catch (Exception e) {
                Log2.logDebug("failed to updated payment method tries count");
                Log2.logException(e);
            }

            if (toUpdate != null) {
                // Nothing is written if encryption failed.
                TicketingDatabaseHelper.getInstance(mContext).updatePaymentMethod(toUpdate);
            }


            if (toUpdate != null) {
                try {
                    toUpdate.decryptCard(originalDecryptedCVV);
                    toUpdate.setCVVCode(originalDecryptedCVV);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }


    }

    /**
     * onSuccess receives a method whose CVV is set. onDeleted reports whether deletion followed
     * too many wrong CVVs (true) or an encoding failure (false).
     */
    public interface OnPaymentMethodDecryptedListener {
        void onSuccess(PaymentMethod paymentMethod);

        void onDeleted(PaymentMethod paymentMethod, boolean userFailedPassword);
    }

}
