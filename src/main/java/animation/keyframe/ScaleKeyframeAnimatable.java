/*
 * Keyframe source that builds a color animation or a gradient color animation over its list,
 * chosen by the int passed to the constructor.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;

import java.util.List;

public final class ScaleKeyframeAnimatable extends BaseKeyframeAnimatable {

    /**
     * Read on each createAnimation call, so the same instance always builds the same kind of
     * animation.
     */
    public final int type2;


    public ScaleKeyframeAnimatable(List list, int i) {
        super(list);
        this.type2 = i;

    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        // Type 0 builds ColorKeyframeAnimation; every other value, negatives included, builds
        // GradientColorKeyframeAnimation.
        switch (this.type2) {
            case 0:
                return new ColorKeyframeAnimation((List) this.values);
            default:
                return new GradientColorKeyframeAnimation((List) this.values);
        }
    }
}
