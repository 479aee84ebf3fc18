package animation.keyframe;

import java.util.List;

public interface AnimatableValue<K, A> {

    n6.a_2<K, A> createAnimation();

    /**
     * Implementations may throw here; SplitDimensionPathAnimatable always does.
     */
    List<y6.a_2<K>> getKeyframes();

    boolean isStatic();
}
