/*
 * Abstract base for a marker that holds a float value, any tag object and an optional drawable
 * icon, all in public mutable fields. There is no setter for the icon, so only direct field access
 * sets it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class MarkerItem {
    public float value = 0.f;

    public Object tag = null;

    public Drawable icon = null;

    public MarkerItem() {
    }

    public MarkerItem(float value) {
        this.value = value;
    }

    public Object getTag() { return tag; }

    public Drawable getIcon() { return icon; }

    public float getValue() { return value; }

    public void setTag(Object t) { tag = t; }

    public void setValue(float v) { value = v; }
}
