/*
 * Keyframe source for text document data; beyond the base class, its only behaviour is building a
 * TextKeyframeAnimation.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class TextKeyframeAnimatable extends BaseKeyframeAnimatable {

    /**
     * The base constructor stores the list unchanged, and each animation built shares it.
     */
    public TextKeyframeAnimatable(List<Keyframe<DocumentData>> list) {
        super(list);

    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        // Builds a new TextKeyframeAnimation over the values list on every call.
        return new TextKeyframeAnimation((List) this.values);
    }
}
