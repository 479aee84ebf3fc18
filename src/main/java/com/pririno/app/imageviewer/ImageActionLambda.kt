package com.pririno.app.imageviewer

import android.content.Context
import app.data.file.FileItem
import app.share.ShareHelper

class ImageActionLambda(
    private val context: Context,
    private val file: FileItem
) : () -> Unit {
    override fun invoke() {
        // The file's referer goes in as the shared link and its title as the share title.
        ShareHelper.shareFile(
            context = context,
            filePath = file.path,
            url = file.referer,
            title = file.title,
            target = "imageViewer"
        )
    }
}
