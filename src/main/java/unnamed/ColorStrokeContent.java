/*
 * Draws a stroke whose paint color comes from a keyframe animation, with an optional color filter
 * animation that a value callback can install. The constructor converts the stroke data's cap,
 * join, width and dash settings for the base class. It also registers the color animation both as
 * an update source for this object and with the layer. Each draw sets the paint color and, when
 * present, the color filter before the base class does the stroking, and hidden content draws
 * nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

public class ColorStrokeContent extends BaseStrokeContent {
    public final BaseLayer layer;
    public final boolean hidden;
    public final String name;
    public final BaseKeyframeAnimation colorAnimation;
    public BaseKeyframeAnimation colorFilterAnimation;

    public ColorStrokeContent(DrawContext drawContext, BaseLayer layer, ShapeStrokeData strokeData) {
        super(drawContext, layer, strokeData.getCapType().toPaintCap(), strokeData.getJoinType().toPaintJoin(), strokeData.getMiterLimit(), strokeData.getOpacity(), strokeData.getWidth(), strokeData.getLineDashPattern(), strokeData.getDashOffset());
        this.layer = layer;
        name = strokeData.getName();
        hidden = strokeData.isHidden();
        colorAnimation = strokeData.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, DrawingContext drawingContext) {
        if (hidden) {
            return;
        }
        // The cast requires the animation built from the stroke color to be a ColorAnimation; the
        // color is read again on every draw so the current frame's value is used.
        this.paint.setColor(((ColorAnimation) colorAnimation).getIntValue());
        BaseKeyframeAnimation filterAnimation = this.colorFilterAnimation;
        if (filterAnimation != null) {
            this.paint.setColorFilter((ColorFilter) filterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha, drawingContext);
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addValueCallback(Object property, LottieValueCallback callback) {
        // The base class handles its own properties first; only stroke color and color filter get
        // extra handling here.
        super.addValueCallback(property, callback);
        if (property == LottieProperty.STROKE_COLOR) {
            colorAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            BaseKeyframeAnimation colorFilterAnimation = this.colorFilterAnimation;
            // Any earlier filter animation is detached from the layer before it is replaced or
            // cleared.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            // With a null callback the field becomes null, so draw stops setting a color filter on
            // the paint.
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new ValueCallbackKeyframeAnimation(callback);
                this.colorFilterAnimation = colorFilterAnimation;
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorAnimation);
            }
        }
    }
}
