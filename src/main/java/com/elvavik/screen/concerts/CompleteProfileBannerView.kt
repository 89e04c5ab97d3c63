/*
 * Holds a banner that stays hidden until a ProfileStatus stream emits. Each emission stores the
 * status and shows the banner. The button passes the latest status to onClickListener, and the
 * close control hides the banner and then notifies onHiddenListener.
 */
package com.elvavik.screen.concerts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvavik.R
import androidx.core.view.isGone
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

class CompleteProfileBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Null until the first emission, so button taps made before then do nothing.
     */
    private var status: ProfileStatus? = null
    var onClickListener: (ProfileStatus.() -> Unit)? = null
    var onHiddenListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_complete_profile, this, true)
        // The banner is hidden before the listener runs, so the listener already sees it gone.
        findViewById<View>(R.id.vcp_close)!!.setOnClickListener { isGone = true; onHiddenListener?.invoke() }
        findViewById<View>(R.id.vcp_button)!!.setOnClickListener { status?.let { onClickListener?.invoke(it) } }
        findViewById<View>(R.id.vcp_gradient)!!.setBackgroundResource(R.drawable.install_flow_background)
        // Starts hidden, so nothing appears until bindToProfileStatue delivers a status.
        isGone = true
    }

    /**
     * Keeps the latest status for button taps and makes the banner visible on every emission. The
     * caller must dispose the result.
     */
    fun bindToProfileStatue(statusObservable: Observable<ProfileStatus>): Disposable =
        statusObservable.subscribe { status = it; isGone = false }
}
