package animation.keyframe;

import java.util.List;

import n6.n_2;

public final class TextKeyframeAnimatable extends BaseKeyframeAnimatable {

    public TextKeyframeAnimatable(List<y6.a_2<q6.b_2>> list) {
        super(list);

    }

    @Override
    public final n6.a_2 createAnimation() {
        // Builds a new n_2 over the values list on every call.
        return new n_2((List) this.values);
    }
}
