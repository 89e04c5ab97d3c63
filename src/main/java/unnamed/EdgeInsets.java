package unnamed;

import com.elvavik.library.core.screen.search.model.SearchSection;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Width rule of a section renderer's items: an item that takes no span of the outer grid sits in a
 * horizontal row and gets a fixed share of the list's width (compact displays their own share);
 * every other item fills its span.
 */
public final class EdgeInsets {
    public static final float DEFAULT_WIDTH_FRACTION = 0.8F;

    public final float widthFraction;
    public final float compactFraction;

    public EdgeInsets(float widthFraction, float compactFraction) {
        this.widthFraction = widthFraction;
        this.compactFraction = compactFraction;
    }

    /** Bit 1 of the mask takes the default width share, bit 2 no compact share. */
    public EdgeInsets(float widthFraction, float compactFraction, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? DEFAULT_WIDTH_FRACTION : widthFraction, (mask & 2) != 0 ? 0.0F : compactFraction);
    }

    /**
     * The item's width in pixels for a list of listWidth pixels, or null for MATCH_PARENT (no
     * width known yet, a grid item, or no share for this display).
     */
    public Integer sizeFor(SearchSection.Display display, boolean hasZeroSpan, int listWidth) {
        if (!hasZeroSpan || listWidth <= 0) {
            return null;
        }
        float fraction = display != null && display.isCompact() ? compactFraction : widthFraction;
        return fraction > 0.0F ? Math.round(listWidth * fraction) : null;
    }
}
