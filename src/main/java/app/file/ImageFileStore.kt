package app.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Images kept in the app's private dirs: tab thumbnails (tabsImage/tabs_<id>.png), bookmark
 * favicons (favIcons/favicon_<id>.png) and files shared from a page (share_temp).
 */
object ImageFileStore {
    fun saveBitmap(context: Context, bitmap: Bitmap, folder: String, fileName: String) {
        File(context.getDir(folder, Context.MODE_PRIVATE), fileName).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * Reads folder/fileName, scaled down by inSampleSize; null when the file is missing or unreadable.
     */
    fun loadBitmap(context: Context, folder: String, fileName: String, inSampleSize: Int): Bitmap? {
        val file = File(context.getDir(folder, Context.MODE_PRIVATE), fileName)
        if (!file.exists()) return null
        return BitmapFactory.decodeFile(file.path, BitmapFactory.Options().also { it.inSampleSize = inSampleSize })
    }

    fun deleteImage(context: Context, id: Long) {
        File(context.getDir("tabsImage", Context.MODE_PRIVATE), "tabs_$id.png").delete()
    }

    fun save(bitmap: Bitmap, context: Context, folder: String, fileName: String) =
        saveBitmap(context, bitmap, folder, fileName)

    /** The favicon stored for a bookmark id, or null. */
    fun load(context: Context, id: Long): Bitmap? = loadBitmap(context, "favIcons", "favicon_$id.png", 1)

    fun getFile(context: Context, folder: String, fileName: String): File =
        File(context.getDir(folder, Context.MODE_PRIVATE), fileName)

    fun clearDir(context: Context, folder: String) {
        context.getDir(folder, Context.MODE_PRIVATE).listFiles()?.forEach { it.delete() }
    }

    fun delete(context: Context, folder: String, fileName: String) {
        File(context.getDir(folder, Context.MODE_PRIVATE), fileName).delete()
    }
}
