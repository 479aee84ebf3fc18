/*
 * Content that transforms a ShapePath and returns the path to use in its place.
 */
package drawing.content;

import shape.ShapePath;

public interface ShapeModifier extends Content
{
    ShapePath modify(final ShapePath shape);
}
