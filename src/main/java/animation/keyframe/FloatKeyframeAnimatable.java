package animation.keyframe;

import java.util.List;

public final class FloatKeyframeAnimatable extends BaseKeyframeAnimatable {


    public FloatKeyframeAnimatable(List<y6.a_2<Float>> list) {
        super(list);

    }

    @Override
    public final n6.a_2<Float, Float> createAnimation() {
        // Each call builds a new animation over the same values list.
        return new n6.d_2((List) this.values);
    }
}
