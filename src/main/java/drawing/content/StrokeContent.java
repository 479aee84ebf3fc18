/*
 * Builds a stroke from the ShapeStroke model, handing cap, join, miter limit, width, dash and
 * opacity to BaseStrokeContent, and before each draw sets the paint colour from the animated
 * colour plus any colour filter.
 */
package drawing.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import animation.ColorFilterAnimation;
import animation.ColorKeyframeAnimation;
import layer.Layer;
import lottie.LottieDrawable;
import shape.ShapeStroke;

/**
 * Draws a stroke.
 */
public final class StrokeContent extends BaseStrokeContent
{
    public final String name;
    public final Layer animationHost;
    public final boolean hidden;
    public final ColorKeyframeAnimation colorAnimation;
    @Nullable
    public ColorFilterAnimation colorFilterAnimation;

    /**
     * The colour animation reports changes back to this content and is registered with the layer
     * so it advances with it.
     */
    public StrokeContent(final LottieDrawable drawable, final Layer layer, final ShapeStroke stroke)
    {
        super(drawable, layer, stroke.lineCap.toPaintCap(), stroke.lineJoin.toPaintJoin(),
                stroke.miterLimit, stroke.opacity, stroke.width, stroke.lineDashPattern,
                stroke.dashOffset);

        this.animationHost = layer;
        this.name = stroke.name;
        this.hidden = stroke.hidden;

        this.colorAnimation = (ColorKeyframeAnimation) stroke.color.createAnimation();
        this.colorAnimation.addUpdateListener(this);
        layer.addAnimation(this.colorAnimation);
    }

    @Override
    public final void draw(final Canvas canvas, final Matrix parentMatrix, final int parentAlpha)
    {
        // Hidden strokes return before touching the paint, so nothing is drawn and the paint keeps
        // its last colour.
        if (this.hidden)
        {
            return;
        }
        // The colour is read for the animation's current start-to-end progress range and written
        // to the paint before super.draw, which draws with that paint.
        final int color = this.colorAnimation.getColor(this.colorAnimation.getStartProgress(), this.colorAnimation.getEndProgress());
        this.paint.setColor(color);

        // When no filter animation is set, the paint's existing filter is left as it is.
        if (this.colorFilterAnimation != null)
        {
            this.paint.setColorFilter((ColorFilter) this.colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha);
    }
}
