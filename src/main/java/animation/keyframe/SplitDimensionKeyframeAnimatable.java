package animation.keyframe;

import java.util.List;

public final class SplitDimensionKeyframeAnimatable extends BaseKeyframeAnimatable {

    public final int type3;


    public SplitDimensionKeyframeAnimatable(List list, int i) {
        super(list);
        this.type3 = i;

    }

    @Override
    public final n6.a_2 createAnimation() {
        // Type 0 passes 0 to n6.e_2; any other value passes 1.
        switch (this.type3) {
            case 0:
                return new n6.e_2((List) this.values, 0);
            default:
                return new n6.e_2((List) this.values, 1);
        }
    }
}
