/*
 * Gathers colour resource IDs from the app's R class as static constants, so that callers can
 * refer to them under these names. Each value is a resource ID, not a colour value, so it has to
 * be resolved through the context's resources before it can be drawn. Several constants use names
 * that differ from their resource names.
 */
package unnamed;

import com.elvavik.R;

/**
 * The colours that the screens read, named as their callers name them.
 */
public final class ColorRes {
    public static final int progressColor = R.color.mlv_progress;
    public static final int transparent = R.color.transparent;
    public static final int bit_plus_tangerine = R.color.bit_plus_tangerine;
    public static final int ticketTextColor = R.color.ticket_text;
    public static final int TEXT_PRIMARY = R.color.text_primary;
    public static final int TEXT_SECONDARY = R.color.text_secondary;
    public static final int INVALID_VENUE = R.color.invalid_venue;
    public static final int PRIMARY = R.color.primary;
    public static final int SECONDARY = R.color.secondary;
    public static final int ON_PRIMARY = R.color.on_primary;
    public static final int SURFACE = R.color.surface;
    public static final int headerFallback = R.color.header_fallback;
    public static final int accessBackground = R.color.access_background;
    public static final int buttonContrast = R.color.button_contrast;
    public static final int labelAccent = R.color.label_accent;
    public static final int presaleBackground = R.color.presale_background;
    public static final int ctaBackground = R.color.cta_background;
    public static final int buttonTone = R.color.button_tone;
    public static final int rippleDefault = R.color.ripple_default;
    public static final int rippleAlt = R.color.ripple_alt;

    /**
     * The constructor is private because the class only holds constants and no instances of it are
     * created.
     */
    private ColorRes() {
    }
}
