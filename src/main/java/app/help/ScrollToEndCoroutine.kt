package app.help

import y9.i_2

// Moves the pager back one page unless it is already on the first one.
suspend fun scrollToEnd(listState: i_2) {
    // The guard keeps the target index from going below zero.
    if (listState.e() > 0) {
        listState.d(listState.e() - 1, 0.0f)
    }
}
