/*
 * Describes a parcelable payment vendor by its name and whether it requires transformation.
 */
package com.elvavik.library.core.model.checkout;

import android.os.Parcelable;

public interface VendorPaymentSystem extends Parcelable {

    String getName();
    boolean requiresTransformation();
}
