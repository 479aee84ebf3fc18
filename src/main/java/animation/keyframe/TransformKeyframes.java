/*
 * Plain holder for four optional keyframe sources: two color-or-gradient sources and two float
 * sources. They are stored by reference and never reassigned after construction.
 */
package animation.keyframe;

import androidx.annotation.Nullable;

public final class TransformKeyframes {
    @Nullable
    public final ScaleKeyframeAnimatable xKeyframes;

    @Nullable
    public final ScaleKeyframeAnimatable yKeyframes;

    @Nullable
    public final FloatKeyframeAnimatable xAnimatable;

    @Nullable
    public final FloatKeyframeAnimatable yAnimatable;


    /**
     * Arguments map by position: the first two become xKeyframes and yKeyframes, and the last two
     * become xAnimatable and yAnimatable. Any of them may be null.
     */
    public TransformKeyframes(@Nullable ScaleKeyframeAnimatable scaleKeyframeAnimatable,
                              @Nullable ScaleKeyframeAnimatable scaleKeyframeAnimatable2,
                              @Nullable FloatKeyframeAnimatable floatKeyframeAnimatable,
                              @Nullable FloatKeyframeAnimatable floatKeyframeAnimatable2) {
        this.xKeyframes = scaleKeyframeAnimatable;
        this.yKeyframes = scaleKeyframeAnimatable2;
        this.xAnimatable = floatKeyframeAnimatable;
        this.yAnimatable = floatKeyframeAnimatable2;

    }

}
