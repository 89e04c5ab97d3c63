/*
 * Radio button that can tint its button from theme colors. The constructor wraps the context in a
 * theme overlay, then reads an explicit buttonTint and the useMaterialThemeColors flag from styled
 * attributes. When the flag is on, the theme tint list is built on first use and cached in
 * tintList. onAttachedToWindow applies it only if no tint is set yet, so a buttonTint from
 * attributes stays in place.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

public class MaterialRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {

    public static final int DEF_STYLE_RES = StyleResources.Widget_Material3_CompoundButton_RadioButton;
    /**
     * The rows match the colors by index: enabled and checked, enabled and unchecked, disabled and
     * checked, disabled and unchecked. A negated attribute id matches when that state is absent.
     */
    public static final int[][] STATE_COLOR_STATES =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
            };

    /**
     * Cached theme tint list. It is built once, then reused on later calls.
     */
    public ColorStateList tintList;

    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, AttrConstants.radioButtonStyle);
    }

    public MaterialRadioButton(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(
                ThemeOverlayHelper.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES),
                attrs,
                defStyleAttr);

        // Get the context from the super constructor in case it wraps the given Context.
        context = getContext();
        // The TypedArray is recycled only after both values have been read from it.
        TypedArray a =
                ThemeUtils.obtainStyledAttributes(
                        context,
                        attrs,
                        ResourceIds.MaterialRadioButton,
                        defStyleAttr,
                        DEF_STYLE_RES);

        boolean hasButtonTint = a.hasValue(ResourceIds.MaterialRadioButton_buttonTint);
        if (hasButtonTint) {
            ColorStateList buttonTintList =
                    ResourceIdResolver.getColorStateList(context, a, ResourceIds.MaterialRadioButton_buttonTint);
            CompoundButtonCompat.setButtonTintList(this, buttonTintList);
        }
        // Defaults to false when the attribute is absent.
        this.useMaterialThemeColors =
                a.getBoolean(ResourceIds.MaterialRadioButton_useMaterialThemeColors, false);
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[][] states = STATE_COLOR_STATES;
            int controlActivatedColor = MaterialColors.getColor(this, AttrConstants.colorControlActivated);
            int onSurfaceColor = MaterialColors.getColor(this, AttrConstants.colorOnSurface);
            int colorPrimary = MaterialColors.getColor(this, AttrConstants.colorPrimary);

            int[] colors = new int[states.length];
            // Each entry combines primary with another color through MaterialColors.layer at the
            // given alpha. Enabled and checked uses control-activated at 1; enabled and unchecked
            // uses on-surface at 0.54; both disabled states use on-surface at 0.38.
            colors[0] = MaterialColors.layer(colorPrimary, controlActivatedColor, 1f);
            colors[1] = MaterialColors.layer(colorPrimary, onSurfaceColor, 0.54f);
            colors[2] = MaterialColors.layer(colorPrimary, onSurfaceColor, 0.38f);
            colors[3] = MaterialColors.layer(colorPrimary, onSurfaceColor, 0.38f);
            tintList = new ColorStateList(states, colors);
        }
        return tintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Force material theme colors whenever there currently is no CompoundButtonCompat tint list
        // set.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears any tint, including one that came from the buttonTint attribute.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            // Uses the cached list, building it the first time it is needed.
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
