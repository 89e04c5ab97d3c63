/*
 * Supplies the android Path for one animated shape, rebuilt from the shape animation's current
 * value and cached until something changes. The constructor adds the animation to the layer and
 * registers this object as its listener, so a change calls onValueChanged, which clears pathValid
 * and invalidates the drawable, and the next getPath call rebuilds the path. setContents sorts the
 * contents that come before this shape into trim paths and shape modifiers.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapePathContent implements PathProvider, BaseKeyframeAnimation.Listener, KeyPathTarget {
    public final String name;
    public final boolean hidden;
    public final DrawContext lottieDrawable;
    public final ShapeAnimation shapeAnimation;

    public boolean pathValid;
    public final Path path = new Path();
    public final TrimPathGroup trimPaths = new TrimPathGroup();

    public ShapePathContent(DrawContext lottieDrawable, BaseLayer layer, ShapeLayerModel shape) {
        this.name = shape.getName();
        this.hidden = shape.isHidden();
        this.lottieDrawable = lottieDrawable;
        shapeAnimation = shape.getShape().createAnimation();
        layer.addAnimation(shapeAnimation);
        shapeAnimation.addListener(this);
    }

    private void invalidate() {
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
        KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void addValueCallback(Object property, LottieValueCallback callback) {
        // Only LottieProperty.PATH is handled, compared by identity; other properties are ignored.
        if (property == LottieProperty.PATH) {
            shapeAnimation.setValueCallback(callback);
        }
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void setContents(List contentsBefore, List contentsAfter) {
        List<ShapeModifier> trimPathContentsMaybeAdded = null;
        // Simultaneous trim paths are collected and applied to the built path, while other shape
        // modifiers are passed to the animation. Both register this object as a listener, so their
        // changes invalidate the cached path.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = (Content) contentsBefore.get(i);
            if (content instanceof TrimPath && ((TrimPath) content).getType() == ShapeTrim.Type.SIMULTANEOUSLY) {
                TrimPath trimPath = (TrimPath) content;
                trimPaths.add(trimPath);
                trimPath.addListener(this);
            } else if (content instanceof ShapeModifier) {
                if (trimPathContentsMaybeAdded == null) {
                    trimPathContentsMaybeAdded = new ArrayList<>();
                }
                ShapeModifier shapeModifier = (ShapeModifier) content;
                shapeModifier.addListener(this);
                trimPathContentsMaybeAdded.add(shapeModifier);
            }
        }

        // Null is passed when no modifiers were found.
        shapeAnimation.setShapeModifiers(trimPathContentsMaybeAdded);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        // While a value callback is set, the cache is bypassed and the path is rebuilt on every
        // call.
        if (pathValid && !shapeAnimation.hasValueCallback()) {
            return path;
        }
        path.reset();

        // A hidden shape caches an empty path.
        if (hidden) {
            pathValid = true;
            return path;
        }

        final Path shapePath = (Path) shapeAnimation.getValue();
        // A null value leaves the path empty without marking it valid, so the next call tries
        // again.
        if (shapePath == null) {
            return path;
        }
        path.set(shapePath);
        path.setFillType(Path.FillType.EVEN_ODD);
        trimPaths.apply(path);
        pathValid = true;
        return path;
    }
}
