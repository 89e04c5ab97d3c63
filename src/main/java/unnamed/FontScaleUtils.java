package unnamed;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.FontScaling;
import androidx.compose.ui.unit.InlineClassHelperKt;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.TextUnitType;
import androidx.compose.ui.unit.fontscaling.FontScaleConverter;
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory;

/**
 * Utils to handle font scaling and convert between sp and dp units using the
 * fontScale parameter
 */
public abstract class FontScaleUtils {

    /**
     * Convert sp to dp using context fontScale value, lookup for matching value on
     * {@link FontScaleConverterFactory} table
     *
     * @param fontScaling the font scale value to the current context
     * @param sp          the sp unit to be converted
     * @return sp value converted to dp
     */
    public static float spToDp(FontScaling fontScaling, long sp) {
        // Only sp units are accepted. Any other unit goes to InlineClassHelperKt.b with this
        // message.
        if (!TextUnitType.g(TextUnit.g(sp), TextUnitType.b.b())) {
            InlineClassHelperKt.b("Only Sp can convert to Px");
        }

        FontScaleConverterFactory instance = FontScaleConverterFactory.a;

        // If the font scale value is not on the conversion table, use direct operation instead
        if (!instance.f(fontScaling.getFontScale())) {
            // Linear case: 14sp at font scale 1.5 gives 21dp.
            return Dp.j(TextUnit.h(sp) * fontScaling.getFontScale());

        }

        FontScaleConverter fontScaleConverter = instance.b(fontScaling.getFontScale());

        // The lookup can still yield no converter. The same linear conversion is used then.
        if (fontScaleConverter == null) {
            return Dp.j(TextUnit.h(sp) * fontScaling.getFontScale());
        }

        // The table converter maps sp to dp non-linearly for listed scales.
        return Dp.j(fontScaleConverter.b(TextUnit.h(sp)));
    }

    /**
     * Convert dp to sp using context fontScale value, lookup for matching value on
     * {@link FontScaleConverterFactory} table
     *
     * @param fontScaling the font scale value to the current context
     * @param dp          the dp unit to be converted
     * @return dp value converted to sp
     */
    public static long dpToSp(FontScaling fontScaling, float dp) {
        FontScaleConverterFactory instance = FontScaleConverterFactory.a;

        // If the font scale value is not on the conversion table, use direct operation instead
        if (!instance.f(fontScaling.getFontScale())) {
            // Inverse of the linear case: 21dp at font scale 1.5 gives 14sp. A font scale of 0
            // gives an infinite or NaN float.
            return TextUnitKt.g(dp / fontScaling.getFontScale());

        }

        FontScaleConverter fontScaleConverter = instance.b(fontScaling.getFontScale());

        // A missing converter falls back to plain division, as above.
        return TextUnitKt.g(fontScaleConverter != null ? fontScaleConverter.a(dp) : (dp / fontScaling.getFontScale()));
    }
}
