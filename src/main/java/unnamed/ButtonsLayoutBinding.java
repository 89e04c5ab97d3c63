/*
 * Data binding for a layout whose root is a linear container holding a text view and a button. The
 * static map assigns those two views to binding slots 1 and 2, with the root in slot 0;
 * mapBindings fills a three-slot array that the second constructor casts into fields. A dirty flag
 * tracks pending work: invalidateAll sets it and requests a rebuild, executeBindings clears it
 * because there are no expressions to evaluate, and hasPendingBindings reports whether it is
 * nonzero.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ButtonsLayoutBinding extends AbstractButtonsLayoutBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout buttonsLayout;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        ButtonsLayoutBinding.sViewsWithIds.put(ArtistViewIds.buttonsLayoutText, 1);
        ButtonsLayoutBinding.sViewsWithIds.put(ArtistViewIds.buttonsLayoutButton, 2);
    }

    public ButtonsLayoutBinding(final DataBindingComponent bindingComponent, final View view) {
        // The 3 is the slot count: the root at 0 plus the two mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, ButtonsLayoutBinding.sIncludes, ButtonsLayoutBinding.sViewsWithIds));
    }

    public ButtonsLayoutBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, 0, ((Button) bindings[2]), ((TextView) bindings[1]));
        this.mDirtyFlags = -1L;
        this.buttonsLayout = (LinearLayout) bindings[0];
        this.buttonsLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so executing only clears the pending state.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebuild();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}
