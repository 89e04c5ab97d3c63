package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

/** Inflates the layout with this group as its parent, attached to it or not. */
fun ViewGroup.inflateView(@LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/** Shows the string as a short toast; a screen that is gone (no context) shows nothing. */
fun showToast(context: Context?, @StringRes messageRes: Int) {
    if (context != null) ToastUtils.show(context, messageRes)
}
