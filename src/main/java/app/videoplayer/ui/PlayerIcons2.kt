/*
 * Holds three composable slots, each a white Icon with no content description, wrapped in
 * composableLambdaInstance with a fixed key and tracking off. The first two draw vectors from
 * b_2.a() and p_2.a(), the third the Material MoreVert icon.
 */
package app.videoplayer.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import g0.b_2
import g0.p_2

object PlayerIcons2 {
    val firstSlot = composableLambdaInstance(
        key = -17818260,
        tracked = false,
        block = FirstSlotContent
    )

    val secondSlot = composableLambdaInstance(
        key = -382668170,
        tracked = false,
        block = SecondSlotContent
    )

    val thirdSlot = composableLambdaInstance(
        key = 2101167835,
        tracked = false,
        block = ThirdSlotContent
    )

    /**
     * This has a getter and no backing field, so firstSlot can read it while the object
     * initialises even though it is declared later; the other two content properties work the same
     * way.
     */
    private val FirstSlotContent: @Composable () -> Unit
        get() = {
            Icon(
                imageVector = b_2.a(),
                contentDescription = null,
                tint = Color.White
            )
        }

    private val SecondSlotContent: @Composable () -> Unit
        get() = {
            Icon(
                imageVector = p_2.a(),
                contentDescription = null,
                tint = Color.White
            )
        }

    private val ThirdSlotContent: @Composable () -> Unit
        get() = {
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = null,
                tint = Color.White
            )
        }
}
