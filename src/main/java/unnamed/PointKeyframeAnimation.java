/*
 * Interpolates a PointF between a keyframe's start and end points, and lets a value callback
 * replace the result. getValue uses one progress for both axes, while getInterpolatedValue takes
 * separate x and y progress.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends KeyframeAnimator {
   public final PointF point;

   public PointKeyframeAnimation(final List keyframes) {
      super(keyframes);
      this.point = new PointF();
   }

   @Override
   public PointF getValue(final AnimationKeyframe keyframe, final float keyframeProgress) {
      return this.getInterpolatedValue(keyframe, keyframeProgress, keyframeProgress, keyframeProgress);
   }

   @Override
   public PointF getInterpolatedValue(final AnimationKeyframe keyframe, final float linearKeyframeProgress, final float xKeyframeProgress, final float yKeyframeProgress) {
      if (keyframe.startValue != null && keyframe.endValue != null) {
         PointF startPoint = (PointF)keyframe.startValue;
         PointF endPoint = (PointF)keyframe.endValue;
         KeyframeValueCallback valueCallback = this.valueCallback;
         // A non-null callback result is returned as is; a null one falls through to plain
         // interpolation.
         if (valueCallback != null) {
            PointF value = (PointF)valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, startPoint, endPoint, linearKeyframeProgress, this.getInterpolatedProgress(), this.getProgress());
            if (value != null) {
               return value;
            }
         }

         // Interpolation is linear per axis: start (0, 10), end (100, 30) and progress 0.25 give
         // (25, 15). The same PointF is reused, so a returned point changes on the next call.
         this.point.set(startPoint.x + xKeyframeProgress * (endPoint.x - startPoint.x), startPoint.y + yKeyframeProgress * (endPoint.y - startPoint.y));
         return this.point;
      } else {
         // If either endpoint is missing, this reports through ErrorReporter and returns null.
         ErrorReporter.report("Missing values for keyframe.");
         return null;
      }
   }
}
