/*
 * Shared base for the keyframe sources below. It keeps the keyframe list, answers getKeyframes and
 * isStatic from it, and leaves createAnimation to subclasses.
 */
package animation.keyframe;

import com.airbnb.lottie.value.Keyframe;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BaseKeyframeAnimatable implements AnimatableValue {
    /**
     * Set to 0 by the only constructor, so toString always takes its first branch.
     */
    public final int type;
    public final Collection values;

    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                StringBuilder sb = new StringBuilder();
                // An empty list yields an empty string; two keyframes a and b yield values=[a, b].
                if (!((List) this.values).isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(((List) this.values).toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final List getKeyframes() {
        // Returns the stored list itself, so changes made through it are seen by isStatic and by
        // later createAnimation calls.
        return (List) this.values;
    }

    @Override
    public final boolean isStatic() {
        // Static when there are no keyframes, or exactly one whose isStatic() is true.
        if (((List) this.values).isEmpty() || (((List) this.values).size() == 1 && ((Keyframe) ((List) this.values).get(0)).isStatic())) {
            return true;
        }
        return false;
    }

    public BaseKeyframeAnimatable(List list) {
        this.type = 0;
        this.values = list;
    }
}
