/*
 * Keyframe source whose createAnimation builds either an integer animation or a shape animation,
 * chosen by the int given at construction.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;

import java.util.List;

public final class IntegerKeyframeAnimatable extends BaseKeyframeAnimatable {

    /**
     * Selector fixed at construction; only 0 picks the integer animation.
     */
    public final int type4;


    public IntegerKeyframeAnimatable(List list, int i) {
        super(list);
        this.type4 = i;

    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        // Type 0 gives IntegerKeyframeAnimation; every other value falls through to the
        // ShapeKeyframeAnimation from createShapeAnimation.
        switch (this.type4) {
            case 0:
                return new IntegerKeyframeAnimation((List) this.values);
            default:
                return createShapeAnimation();
        }
    }

    /**
     * This method is public, so callers can build the shape animation directly whatever type4
     * holds. It wraps the same list each time.
     */
    public final ShapeKeyframeAnimation createShapeAnimation() {
        return new ShapeKeyframeAnimation((List) this.values);
    }
}
