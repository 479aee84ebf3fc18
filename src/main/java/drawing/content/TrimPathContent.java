/*
 * Holds the animated start, end and offset of a trim path and relays any change in them to the
 * listeners registered through addListener, such as FillPathContent. The constructor creates the
 * three animations from the model, attaches them to the layer and makes this object their
 * listener.
 */
package drawing.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import animation.BaseKeyframeAnimation;
import animation.FloatKeyframeAnimation;
import layer.Layer;
import shape.ShapeTrimPath;

public final class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {
    /**
     * Raw list of registered listeners, cast back on each notification; a listener added twice is
     * notified twice.
     */
    public final ArrayList contents = new ArrayList();
    public final boolean merge;
    public final ShapeTrimPath.Type type;
    public final FloatKeyframeAnimation start;
    public final FloatKeyframeAnimation end;
    public final FloatKeyframeAnimation offset;

    public final void addListener(final BaseKeyframeAnimation.AnimationListener listener) {
        contents.add(listener);
    }

    @Override
    public final void onValueChanged() {
        // Called by whichever of the three animations changed, and forwards each call to every
        // registered listener in registration order.
        for (int i = 0; i < contents.size(); i++) {
            ((BaseKeyframeAnimation.AnimationListener) contents.get(i)).onValueChanged();
        }
    }

    @Override
    public final void setContents(final List<Content> contentsBefore, final List<Content> contentsAfter) {
    }

    public TrimPathContent(final Layer layer, final ShapeTrimPath trimPath) {
        Objects.requireNonNull(trimPath);
        merge = trimPath.merge;
        type = trimPath.type;

        final FloatKeyframeAnimation _start = (FloatKeyframeAnimation) trimPath.start.createAnimation();
        start = _start;
        final FloatKeyframeAnimation _end = (FloatKeyframeAnimation) trimPath.end.createAnimation();
        end = _end;
        final FloatKeyframeAnimation _offset = (FloatKeyframeAnimation) trimPath.offset.createAnimation();
        offset = _offset;

        layer.addAnimation(_start);
        layer.addAnimation(_end);
        layer.addAnimation(_offset);

        ((BaseKeyframeAnimation) _start).addUpdateListener(this);
        ((BaseKeyframeAnimation) _end).addUpdateListener(this);
        ((BaseKeyframeAnimation) _offset).addUpdateListener(this);
    }
}
