package animation.keyframe;

import java.util.List;

import n6.k_2;

public final class ScaleKeyframeAnimatable extends BaseKeyframeAnimatable {

    public final int type2;


    public ScaleKeyframeAnimatable(List list, int i) {
        super(list);
        this.type2 = i;

    }

    @Override
    public final n6.a_2 createAnimation() {
        // Type 0 builds n6.b_2; every other value, negatives included, builds k_2.
        switch (this.type2) {
            case 0:
                return new n6.b_2((List) this.values);
            default:
                return new k_2((List) this.values);
        }
    }
}
