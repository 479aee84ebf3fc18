/*
 * Float keyframe source; each createAnimation call wraps the stored keyframe list in a new
 * FloatKeyframeAnimation.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class FloatKeyframeAnimatable extends BaseKeyframeAnimatable {


    public FloatKeyframeAnimatable(List<Keyframe<Float>> list) {
        super(list);

    }

    @Override
    public final BaseKeyframeAnimation<Float, Float> createAnimation() {
        // There is no caching: two calls return two separate animations over the same list.
        return new FloatKeyframeAnimation((List) this.values);
    }
}
