/*
 * Activity hosting the checkout navigation; it gives the base class its layout and the nav host
 * id, and adds no setup of its own.
 */
package com.elvavik.library.ticketing.third_party.fragment

import android.os.Bundle
import com.elvavik.library.core.base.BaseNavigationFragmentActivity
import com.elvavik.library.ticketing.R

class CheckoutNavActivity: BaseNavigationFragmentActivity() {


    override fun getLayoutResId(): Int = R.layout.activity_ticketing_nav

    override fun navHostFragmentId(): Int = R.id.atn_nav_host

    override fun initLayout(savedInstanceState: Bundle?) {

    }
}
