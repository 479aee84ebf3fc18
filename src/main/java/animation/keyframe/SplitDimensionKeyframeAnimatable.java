/*
 * Keyframe source that builds a point animation or a scale animation over its list, chosen by the
 * int given at construction.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;

import java.util.List;

public final class SplitDimensionKeyframeAnimatable extends BaseKeyframeAnimatable {

    /**
     * Fixed at construction and read on every createAnimation call; for example, an instance built
     * with 1 always yields ScaleKeyframeAnimation.
     */
    public final int type3;


    public SplitDimensionKeyframeAnimatable(List list, int i) {
        super(list);
        this.type3 = i;

    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        // Type 0 builds PointKeyframeAnimation; any other value builds ScaleKeyframeAnimation.
        switch (this.type3) {
            case 0:
                return new PointKeyframeAnimation((List) this.values);
            default:
                return new ScaleKeyframeAnimation((List) this.values);
        }
    }
}
