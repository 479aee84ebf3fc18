/*
 * Holds the nine optional animated properties of a transform, each as a keyframe source or null
 * when absent. Both constructors only store references. The no-argument form passes null for every
 * slot. The full form assigns its parameters to the public final fields in declaration order. As a
 * ContentModel it yields no drawable content, so callers read the fields directly instead of going
 * through toContent.
 */
package animation.keyframe;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public final class AnimatableTransform implements ContentModel {

    @Nullable
    public final AnimatablePathValue anchor;

    @Nullable
    public final AnimatableValue<PointF, PointF> position;

    @Nullable
    public final SplitDimensionKeyframeAnimatable scale;

    @Nullable
    public final FloatKeyframeAnimatable rotation;

    @Nullable
    public final IntegerKeyframeAnimatable opacity;

    @Nullable
    public final FloatKeyframeAnimatable skew;

    @Nullable
    public final FloatKeyframeAnimatable skewAngle;

    @Nullable
    public final FloatKeyframeAnimatable startOpacity;

    @Nullable
    public final FloatKeyframeAnimatable endOpacity;


    /**
     * Produces a transform with every field null, so each reader must handle the absent case.
     */
    public AnimatableTransform() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Parameters map by position: the first float source becomes rotation and the integer one
     * becomes opacity. The next four float sources become skew, skewAngle, startOpacity and
     * endOpacity.
     */
    public AnimatableTransform(@Nullable AnimatablePathValue anchorValue,
                               @Nullable AnimatableValue<PointF, PointF> animatableValue,
                               @Nullable SplitDimensionKeyframeAnimatable splitDimensionKeyframeAnimatable,
                               @Nullable FloatKeyframeAnimatable floatKeyframeAnimatable,
                               @Nullable IntegerKeyframeAnimatable integerKeyframeAnimatable,
                               @Nullable FloatKeyframeAnimatable floatKeyframeAnimatable2,
                               @Nullable FloatKeyframeAnimatable floatKeyframeAnimatable3,
                               @Nullable FloatKeyframeAnimatable floatKeyframeAnimatable4,
                               @Nullable FloatKeyframeAnimatable floatKeyframeAnimatable5) {
        this.anchor = anchorValue;
        this.position = animatableValue;
        this.scale = splitDimensionKeyframeAnimatable;
        this.rotation = floatKeyframeAnimatable;
        this.opacity = integerKeyframeAnimatable;
        this.skew = floatKeyframeAnimatable2;
        this.skewAngle = floatKeyframeAnimatable3;
        this.startOpacity = floatKeyframeAnimatable4;
        this.endOpacity = floatKeyframeAnimatable5;
    }

    @Nullable
    @Override
    public final Content toContent(LottieDrawable drawable, BaseLayer layer) {
        // Null whatever drawable and layer are passed.
        return null;
    }

}
