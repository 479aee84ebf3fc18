/*
 * Combines two float keyframe sources into one point-valued source whose animation is built from
 * an x animation and a y animation. It has no keyframe list of its own, so getKeyframes always
 * throws. It counts as static only when both parts are static.
 */
package animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class SplitDimensionPathAnimatable implements AnimatableValue<PointF, PointF> {
    public final FloatKeyframeAnimatable xAnimatable;
    public final FloatKeyframeAnimatable yAnimatable;

    public SplitDimensionPathAnimatable(FloatKeyframeAnimatable floatKeyframeAnimatable, FloatKeyframeAnimatable floatKeyframeAnimatable2) {
        this.xAnimatable = floatKeyframeAnimatable;
        this.yAnimatable = floatKeyframeAnimatable2;
    }

    @Override
    public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // Builds fresh x and y animations, x before y, then joins them into one point animation.
        return new SplitDimensionPathKeyframeAnimation(this.xAnimatable.createAnimation(), this.yAnimatable.createAnimation());
    }

    @Override
    public final List<Keyframe<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return this.xAnimatable.isStatic() && this.yAnimatable.isStatic();
    }
}
