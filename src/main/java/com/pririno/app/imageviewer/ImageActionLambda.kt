package com.pririno.app.imageviewer

import android.content.Context
import app.data.file.FileItem
import app.share.ShareHelper

class ImageActionLambda(
    private val context: Context,
    private val file: FileItem
) : () -> Unit {
    override fun invoke() {
        // The file's referer goes in as the share title and its title as the content.
        ShareHelper.shareFile(
            context = context,
            path = file.path,
            title = file.referer,
            content = file.title,
            intentTitle = "imageViewer"
        )
    }
}
