/*
 * Base for payment managers that lets callers register extra field checks and starts
 * payment-method save and update tasks. Validators are stored per TextView. One call runs them
 * all, marks each failing field with its error and returns the messages; another clears those
 * errors. The save and update methods run on the IO scheduler, drop any error and report nothing
 * back. mActivity is not set here, so a subclass must assign it before saving or updating.
 */
package com.elvavik.library.ticketing.util;

import android.widget.TextView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.task.PaymentMethodTasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class AbsPaymentManager {

    protected BaseActivity mActivity;

    /**
     * Created lazily on the first addFieldValidator call; it stays null until then.
     */
    protected HashMap<TextView, FieldValidator> mAdditionalValidators;

    /**
     * Because the map is keyed by view, registering a second validator for the same view replaces
     * the first.
     */
    public void addFieldValidator(TextView view, FieldValidator validator) {
        if (mAdditionalValidators == null) {
            mAdditionalValidators = new HashMap<>();
        }
        mAdditionalValidators.put(view, validator);
    }

    /**
     * Returns null when no validator was ever added, and an empty list when every field passes, so
     * callers must handle both. The order of the messages follows HashMap iteration, not
     * registration order.
     */
    protected List<String> applyAdditionalFieldValidatorsAndReturnErrors() {
        if (mAdditionalValidators == null) {
            return null;
        }

        List<String> errorMessages = new ArrayList<>();
        Iterator<TextView> validatorKeys = mAdditionalValidators.keySet().iterator();
        while (validatorKeys.hasNext()) {
            TextView field = validatorKeys.next();
            FieldValidator validator = mAdditionalValidators.get(field);
            String errorMessage = validator.getErrorMessageForField(field);
            if (errorMessage != null) {
                // Each failing field shows its own error, besides the message being collected.
                field.setError(errorMessage);
                errorMessages.add(errorMessage);
            }
        }
        return errorMessages;
    }

    protected void clearAdditionalFieldErrors() {
        if (mAdditionalValidators != null) {
            for (TextView field : mAdditionalValidators.keySet()) {
                // Only registered fields are cleared; errors set on other views by other code
                // stay.
                field.setError(null);
            }
        }
    }

    public void saveCardAsync(final PaymentMethod paymentMethod) {
        // Fire and forget: the work runs on the IO scheduler, errors are turned into plain
        // completion, and the caller gets no result or failure signal.
        PaymentMethodTasks.save(mActivity, paymentMethod).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    public void updateCardAsync(final PaymentMethod paymentMethod) {
        PaymentMethodTasks.update(mActivity, paymentMethod).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    /**
     * A null return means the field is valid; any non-null string is treated as an error.
     */
    public interface FieldValidator {
        String getErrorMessageForField(TextView view);
    }


}
