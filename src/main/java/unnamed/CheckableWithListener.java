/*
 * A Checkable that also exposes an id and takes an internal listener called with a view and its
 * checked state.
 */
package unnamed;

import android.widget.Checkable;

public interface CheckableWithListener extends Checkable {
  void setInternalOnCheckedChangeListener(OnCheckedChangeListener listener);
  
  int getId();

  interface OnCheckedChangeListener {
    void onCheckedChanged(Object view, boolean checked);
  }
}
