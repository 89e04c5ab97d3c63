/*
 * Animatable value built from a keyframe list; each animation it creates is a ColorKeyframe over
 * the stored keyframes.
 */
package unnamed;

import java.util.List;

public class ListBackedSource extends AnimatableValueBase {

    public ListBackedSource(List list)
    {
        super(list);
    }

    @Override
    public KeyframeAnimation createAnimation()
    {
        return new ColorKeyframe(keyframes);
    }

}
