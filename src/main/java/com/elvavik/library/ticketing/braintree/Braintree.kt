/*
 * Removes every BraintreeFragment attached to an activity's support fragment manager, committing
 * one removal transaction per fragment; an exception thrown while scanning or committing is logged
 * with the object's tag instead of being thrown.
 */
package com.elvavik.library.ticketing.braintree

import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.BraintreeFragment
import unnamed.Log2

object Braintree {

    val TAG: String = Braintree::class.java.simpleName

    fun removeBraintreeFragment(activity: AppCompatActivity) {
        try {
            // Failures while removing the fragment are only logged
            for (fragment in activity.supportFragmentManager.fragments) {
                if (fragment is BraintreeFragment) {
                    activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
        } catch (e: Exception) {
            Log2.logDebug(TAG, e)
        }
    }
}
