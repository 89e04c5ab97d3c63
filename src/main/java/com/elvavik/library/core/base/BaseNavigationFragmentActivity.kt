/*
 * Hosts a Navigation graph in a container view and routes back presses to the visible destination
 * before the activity handles them itself with custom animations. prepareActivity must run before
 * navController is read, because the lateinit field throws otherwise.
 */
package com.elvavik.library.core.base

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.elvavik.R

abstract class BaseNavigationFragmentActivity : BaseKotlinActivity() {
    abstract fun getContainerId(): Int

    lateinit var _navController: NavController

    val navController: NavController
        get() = _navController

    override fun prepareActivity(savedInstanceState: Bundle?) {
        _navController = findNavController(getContainerId())
    }

    final override fun isAbleToSetStatusBarColor(): Boolean = false

    final override fun getToolbarTitle(): String? = null

    final override fun getColorAppTint(): Int = R.color.appTint

    open fun backPressedEnterAnim() = R.anim.enter

    open fun backPressedExitAnim() = R.anim.exit

    override fun onBackPressed() {
        // The container fragment's last child is taken as the shown destination. If that
        // destination consumes the press, the activity neither pops nor animates.
        supportFragmentManager.findFragmentById(getContainerId())
            ?.childFragmentManager
            ?.fragments
            ?.lastOrNull()
            ?.let {
                if (it is BaseChildFragment && it.onBackPressed()) return
            }

        super.onBackPressed()
        overridePendingTransition(backPressedEnterAnim(), backPressedExitAnim())
    }

    final override fun getScreenName(): String? = null
}
