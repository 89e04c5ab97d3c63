/*
 * Mutable holder pairing an Android ResolveInfo with a label and an integer index, read and
 * written through plain getters and setters that do no validation.
 */
package unnamed;

import android.content.pm.ResolveInfo;

public class ResolveEntry {
    public int index;
    public String label;
    public ResolveInfo resolveInfo;

    public int getIndex() {
        return this.index;
    }

    public ResolveInfo getResolveInfo() {
        return this.resolveInfo;
    }

    public String getLabel() {
        return this.label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
