package zindex

import zindex.j_2

/**
 * Places the content of this modifier at the given z index.
 *
 * @param zIndex The depth along the z axis.
 */
public fun j_2.zIndex(zIndex: Float): j_2 =
    this.e0(ZIndexModifier(zIndex))
