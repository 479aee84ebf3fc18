package com.pririno.app.imageviewer

import android.net.Uri
import androidx.compose.runtime.State
import app.data.file.FileItem

class OpenItemAtIndexLambda(
    private val itemsState: State<List<FileItem>>,
    private val index: Int,
    private val onOpen: (String, String, Int, String) -> Unit,
    private val source: String
) : () -> Unit {
    override fun invoke() {
        // index must be within the current list. Out of range, the lookup yields null and the
        // open is skipped.
        itemsState.value.getOrNull(index)?.let { item ->
            onOpen(
                item.fileItemId.toString(),
                Uri.encode(item.path),
                index,
                source
            )
        }
    }
}
