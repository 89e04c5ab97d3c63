/*
 * A minimal BaseActivity that shows the activity_test layout, leaves its setup hooks empty and
 * returns null for the toolbar title and screen name.
 */
package com.elvavik.activity

import android.os.Bundle
import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity

class TestActivity : BaseActivity() {

    override fun prepareActivity(savedInstanceState: Bundle?) {

    }

    override fun initLayout(savedInstanceState: Bundle?) {

    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun getLayoutResId() = R.layout.activity_test

    companion object {
        val TAG: String = TestActivity::class.java.simpleName
        const val MAX_ITEMS = 8
    }
}
