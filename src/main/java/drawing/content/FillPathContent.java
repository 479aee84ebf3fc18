/*
 * Produces the fill outline for one shape: it takes the shape's animated path, applies
 * simultaneous trim paths, passes other sibling modifiers to the shape animation, and caches the
 * result until an animation reports a change. Changes from the shape animation or from registered
 * trim paths reach onValueChanged, which drops the cache and invalidates the drawable so the next
 * getPath rebuilds.
 */
package drawing.content;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import animation.BaseKeyframeAnimation;
import animation.PathKeyframeAnimation;
import layer.Layer;
import lottie.LottieDrawable;
import shape.ShapeFill;
import shape.ShapeTrimPath;

public final class FillPathContent implements PathContent, BaseKeyframeAnimation.AnimationListener {
    public final boolean hidden;
    public final LottieDrawable drawable;
    public final Path path = new Path();
    public final PathKeyframeAnimation shapeAnimation;
    public final TrimPathHelper trimPathHelper = new TrimPathHelper();
    /**
     * True while path holds a computed result; getPath returns path unchanged until onValueChanged
     * sets this back to false.
     */
    public boolean pathDirty;

    public FillPathContent(final LottieDrawable drawable, final Layer layer, final ShapeFill fill) {
        Objects.requireNonNull(fill);
        hidden = fill.hidden;
        this.drawable = drawable;
        shapeAnimation = fill.shape.createAnimation();
        layer.addAnimation(shapeAnimation);
        shapeAnimation.addUpdateListener(this);
    }

    @Override
    public final void onValueChanged() {
        // Clearing the flag before invalidating makes the redraw triggered by invalidateSelf
        // rebuild the path instead of reusing the stale one.
        pathDirty = false;
        drawable.invalidateSelf();
    }

    @Override
    public final void setContents(final List<Content> contentsBefore, final List<Content> contentsAfter) {
        // Stays null when no modifier precedes this content, and is then assigned as null rather
        // than as an empty list.
        List<ShapeModifier> modifiers = null;
        for (int i = 0; i < contentsBefore.size(); i++) {
            final Content content = contentsBefore.get(i);

            if (content instanceof TrimPathContent) {
                final TrimPathContent trimPathContent = (TrimPathContent) content;
                // Only simultaneous trims are applied here and registered for change callbacks; a
                // trim of another type falls through and, not being a ShapeModifier, is not
                // collected.
                if (trimPathContent.type == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimPathHelper.addTrimPath(trimPathContent);
                    trimPathContent.addListener(this);
                    continue;
                }
            }

            if (content instanceof ShapeModifier) {
                if (modifiers == null) {
                    modifiers = new ArrayList<>();
                }
                modifiers.add((ShapeModifier) content);
            }
        }
        shapeAnimation.shapeModifiers = modifiers;
    }

    @Override
    public final Path getPath() {
        if (pathDirty) {
            return path;
        }

        path.reset();

        if (hidden) {
            pathDirty = true;
            return path;
        }

        final Path shapePath = (Path) shapeAnimation.getValue();
        // A null animated path leaves the flag false, so the next call tries again, and an empty
        // path is returned meanwhile.
        if (shapePath == null) {
            return path;
        }

        path.set(shapePath);
        path.setFillType(Path.FillType.EVEN_ODD);
        // Trimming works on the copy made by path.set, so the animation's own path object is not
        // modified.
        trimPathHelper.applyTrimPath(path);

        pathDirty = true;

        return path;
    }
}
