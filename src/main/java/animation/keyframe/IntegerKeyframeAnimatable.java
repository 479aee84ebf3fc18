package animation.keyframe;

import java.util.List;

import n6.l_2;

public final class IntegerKeyframeAnimatable extends BaseKeyframeAnimatable {

    public final int type4;


    public IntegerKeyframeAnimatable(List list, int i) {
        super(list);
        this.type4 = i;

    }

    @Override
    public final n6.a_2 createAnimation() {
        // Type 0 gives n6.f_2; every other value falls through to the l_2 from
        // createShapeAnimation.
        switch (this.type4) {
            case 0:
                return new n6.f_2((List) this.values);
            default:
                return createShapeAnimation();
        }
    }

    public final l_2 createShapeAnimation() {
        return new l_2((List) this.values);
    }
}
