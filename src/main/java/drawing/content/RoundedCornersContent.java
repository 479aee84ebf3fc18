/*
 * Rounds sharp corners of an animated shape path by replacing each corner vertex that has no curve
 * handles with two cubic segments bending through it, sized by an animated radius. modify first
 * counts how many output segments the input needs, reuses or rebuilds a cached ShapePath of that
 * size, then writes the rounded geometry into it in a second pass. Radius changes reach
 * onValueChanged, which invalidates the drawable so the shape is modified again on the next draw.
 */
package drawing.content;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import animation.BaseKeyframeAnimation;
import ui.text.CurveSegment;
import layer.Layer;
import lottie.LottieDrawable;
import shape.ShapePath;
import shape.ShapeRoundedCorners;

public final class RoundedCornersContent implements ShapeModifier, BaseKeyframeAnimation.AnimationListener {
    /**
     * Animated rounding distance; registered with the layer and listened to in the constructor.
     */
    public final BaseKeyframeAnimation<Float, Float> radius;

    @Nullable
    public ShapePath cachedShape;
    public final LottieDrawable drawable;

    @Override
    public final void setContents(final List<Content> contentsBefore, final List<Content> contentsAfter) {
    }

    @Override
    public final ShapePath modify(final ShapePath shape) {
        final List<CurveSegment> inputCurves = shape.curves;
        // Two or fewer segments are returned untouched, as is any shape when the radius is 0.
        if (inputCurves.size() <= 2) {
            return shape;
        }
        final float radius = this.radius.getValue();
        if (radius == 0) {
            return shape;
        }
        int numCubicsToCreate = 0;
        List<CurveSegment> curves = shape.curves;
        boolean isClosed = shape.closed;
        // First pass: a corner is sharp when the previous segment's outgoing handle and this
        // segment's incoming handle both sit on the shared vertex; sharp corners need two output
        // segments, others one. On an open path index 0 has no real preceding segment and always
        // counts as one.
        for (int i = curves.size() - 1; i >= 0; i--) {
            CurveSegment current = curves.get(i);
            CurveSegment prev = curves.get(wrapIndex(i - 1, curves.size()));
            PointF prevVertex = (i == 0 && !isClosed) ? shape.initialPoint : prev.vertex;
            PointF prevOutPoint = (i == 0 && !isClosed) ? prevVertex : prev.controlPoint2;
            PointF currentInPoint = current.controlPoint1;
            boolean hasCurves = i == 0 && !isClosed;
            if (prevOutPoint.equals(prevVertex) && currentInPoint.equals(prevVertex) && !hasCurves) {
                numCubicsToCreate += 2;
            } else {
                numCubicsToCreate += 1;
            }
        }
        // Rebuilds the cache only when missing or the wrong size; a reused cache keeps its old
        // points until the second pass writes new ones into it.
        if (cachedShape == null || cachedShape.curves.size() != numCubicsToCreate) {
            ArrayList<CurveSegment> newCurves = new ArrayList<>(numCubicsToCreate);
            for (int i = 0; i < numCubicsToCreate; i++) {
                newCurves.add(new CurveSegment());
            }
            cachedShape = new ShapePath(new PointF(), false, newCurves);
        }
        cachedShape.closed = isClosed;
        // The start point is reset to the input's start; a rounded first corner moves it again
        // below.
        cachedShape.moveTo(shape.initialPoint.x, shape.initialPoint.y);
        int resultCurveIndex = 0;
        List<CurveSegment> resultCurves = cachedShape.curves;
        // Second pass: resultCurveIndex advances once per input segment and once more for each
        // rounded corner, so it ends at the count from the first pass.
        for (int i = 0; i < inputCurves.size(); i++) {
            CurveSegment current = inputCurves.get(i);
            CurveSegment prev = inputCurves.get(wrapIndex(i - 1, inputCurves.size()));
            CurveSegment prevPrev = inputCurves.get(wrapIndex(i - 2, inputCurves.size()));
            PointF prevVertex = (i == 0 && !isClosed) ? shape.initialPoint : prev.vertex;
            PointF prevOutPoint = (i == 0 && !isClosed) ? prevVertex : prev.controlPoint2;
            PointF currentInPoint = current.controlPoint1;
            PointF prevPrevVertex = prevPrev.vertex;
            PointF currentVertex = current.vertex;
            // Corners with handles, and the open start, are copied: the previous output segment
            // takes the input's previous handle and vertex, and the current one takes the input's
            // incoming handle.
            if (!prevOutPoint.equals(prevVertex) || !currentInPoint.equals(prevVertex) || (!isClosed && i == 0)) {
                // The current vertex will be used for rounding the corner during the next iteration.
                // Don't add it here.
                CurveSegment previousCurve = resultCurves.get(wrapIndex(resultCurveIndex - 1, resultCurves.size()));
                CurveSegment curve = resultCurves.get(resultCurveIndex);
                previousCurve.setControlPoint2(prev.controlPoint2.x, prev.controlPoint2.y);
                previousCurve.setVertex(prev.vertex.x, prev.vertex.y);
                curve.setControlPoint1(current.controlPoint1.x, current.controlPoint1.y);
            } else {
                float prevVertexX = prevVertex.x;
                float prevVertexY = prevVertex.y;
                float prevPrevVertexX = prevPrevVertex.x;
                float prevPrevVertexY = prevPrevVertex.y;
                float currentVertexX = currentVertex.x;
                float currentVertexY = currentVertex.y;
                // There is no curve going into this corner so we can round it.
                float vX1 = prevVertexX - prevPrevVertexX;
                float vY1 = prevVertexY - prevPrevVertexY;
                float vX2 = currentVertexX - prevVertexX;
                float vY2 = currentVertexY - prevVertexY;
                // Edge lengths; worked example with prevPrev (0,0), corner (10,0), current (10,10)
                // and radius 2: both lengths are 10, so both scales below are 0.2.
                float invDist1 = (float) Math.hypot(vX1, vY1);
                float invDist2 = (float) Math.hypot(vX2, vY2);
                // Capped at 0.5 so a corner never uses more than half of either adjacent edge; a
                // zero-length edge gives an infinite ratio for a positive radius and so clamps to
                // 0.5.
                float roundedCornerScale1 = Math.min(radius / invDist1, 0.5f);
                float roundedCornerScale2 = Math.min(radius / invDist2, 0.5f);
                // cp1 and cp2 are where rounding starts and ends on the two edges; in the example
                // cp1 = (8,0) and cp2 = (10,2).
                float cp1x = (prevPrevVertexX - prevVertexX) * roundedCornerScale1 + prevVertexX;
                float cp1y = (prevPrevVertexY - prevVertexY) * roundedCornerScale1 + prevVertexY;
                float cp2x = (currentVertexX - prevVertexX) * roundedCornerScale2 + prevVertexX;
                float cp2y = (currentVertexY - prevVertexY) * roundedCornerScale2 + prevVertexY;
                // cp3 and cp4 pull each end 0.5519 of the way toward the corner to form the
                // cubic's handles; in the example cp3 = (9.1038,0) and cp4 = (10,0.8962).
                float cp3x = cp1x - (cp1x - prevVertexX) * (float) 0.5519F;
                float cp3y = cp1y - (cp1y - prevVertexY) * (float) 0.5519F;
                float cp4x = cp2x - (cp2x - prevVertexX) * (float) 0.5519F;
                float cp4y = cp2y - (cp2y - prevVertexY) * (float) 0.5519F;
                // This is the end of the previous segment
                CurveSegment previousCurve = resultCurves.get(wrapIndex(resultCurveIndex - 1, resultCurves.size()));
                CurveSegment curve = resultCurves.get(resultCurveIndex);
                // Rounding fills two output slots, so the index is advanced here and again at the
                // end of the loop body.
                CurveSegment nextCurve = resultCurves.get(++resultCurveIndex);
                // The previous output segment now ends at cp1, with its last handle placed on that
                // same point.
                previousCurve.setControlPoint2(cp1x, cp1y);
                previousCurve.setVertex(cp1x, cp1y);
                // Index 0 reaches this branch only on closed paths, where the path must start at
                // cp1 rather than at the original corner.
                if (i == 0) {
                    cachedShape.moveTo(cp1x, cp1y);
                }
                curve.setControlPoint1(cp3x, cp3y);
                curve.setControlPoint2(cp4x, cp4y);
                curve.setVertex(cp2x, cp2y);
                // Gives the next output segment its first handle at the arc's end point cp2.
                nextCurve.setControlPoint1(cp2x, cp2y);
            }
            resultCurveIndex++;
        }
        return cachedShape;
    }

    // Floor modulo: the result takes the sign of the size.
    public static int wrapIndex(final int index, final int size) {
        // size must be nonzero or the division throws ArithmeticException. Worked examples:
        // wrapIndex(-1, 5) gets div 0, decremented to -1 because the signs differ and -1 is not a
        // multiple of 5, so it returns 4; wrapIndex(7, 5) keeps div 1 and returns 2.
        int div = index / size;
        if ((index ^ size) < 0 && div * size != index) {
            div--;
        }
        return index - div * size;
    }

    /**
     * Creates the radius animation, registers it with the layer and listens to it, so radius
     * changes trigger a redraw.
     */
    public RoundedCornersContent(final LottieDrawable drawable, final Layer layer, final ShapeRoundedCorners shape) {
        this.drawable = drawable;
        Objects.requireNonNull(shape);
        radius = shape.radius.createAnimation();
        layer.addAnimation(this.radius);
        radius.addUpdateListener(this);
    }

    @Override
    public final void onValueChanged() {
        drawable.invalidateSelf();
    }
}
