package app.torrevik

import androidx.compose.runtime.MutableState

/**
 * Plain accessors of the download sheet's states (selected source index, file name).
 */
object ListSizeUtil {
    fun getIntState(state: MutableState<Int>): Int = state.value

    fun setIntState(state: MutableState<Int>, value: Int) {
        state.value = value
    }

    fun getStringState(state: MutableState<String?>): String? = state.value
}

fun setIntState(state: MutableState<Int>, value: Int) = ListSizeUtil.setIntState(state, value)
