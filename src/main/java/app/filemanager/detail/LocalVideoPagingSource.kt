/*
 * Pages through the device's MediaStore videos. load turns the page key into a row offset, and
 * queryVideos fetches that slice with a version-specific query and maps each row to a FileItem;
 * the companion loads the thumbnail for one video. The projection, the column reads and the
 * per-row URIs all branch on the API level, so they must stay in step. Any query failure yields an
 * empty page, which ends paging.
 */
package app.filemanager.detail

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.file.FileItem
import java.io.IOException
import timber.log.Timber

/**
 * 本地视频数据源
 */
class LocalVideoPagingSource(val context: Context) : PagingSource<Int, FileItem>() {
    /**
     * 不同的版本已查询出来的字段不同
     */
    val projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // From Q on, DURATION replaces DATA. queryVideos looks up exactly these columns with
        // getColumnIndexOrThrow, so dropping one here makes it throw and the page comes back
        // empty.
        arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.Media.DURATION
        )
    } else {
        arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE
        )
    }

    /**
     * 只查询视频类型的文件
     */
    private val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
    /**
     * Used only on the path for Q and below. The Bundle path sorts by DATE_ADDED descending alone,
     * without the DATE_MODIFIED tiebreak.
     */
    private val sortOrder = "${MediaStore.Video.Media.DATE_ADDED} DESC, ${MediaStore.MediaColumns.DATE_MODIFIED} DESC"

    /**
     * 读取视频缩略图，读取失败时返回 null
     */
    companion object ThumbnailLoader {
        /**
         * Q and later request a 640x480 thumbnail of uri; earlier versions fetch the mini
         * thumbnail by id. Only IOException becomes null, and on Q and later a null uri throws at
         * the !!.
         */
        fun loadThumbnail(context: Context, id: Long, uri: Uri?): Bitmap? {
            val contentResolver = context.contentResolver
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentResolver.loadThumbnail(uri!!, Size(640, 480), null)
                } else {
                    @Suppress("DEPRECATION")
                    MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null)
                }
            } catch (ex: IOException) {
                null
            }
        }
    }

    /**
     * Returns the key of the page that holds the anchor: its prevKey plus one, or its nextKey
     * minus one on the first page. For example, a page with prevKey 2 yields 3.
     */
    override fun getRefreshKey(state: PagingState<Int, FileItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileItem> {
        val offset = params.key ?: 0
        val limit = params.loadSize
        // Keys are page numbers, so the row offset is key times loadSize. Key 2 with loadSize 20
        // queries rows 40 to 59 and returns prevKey 1 and nextKey 3.
        val localFiles = queryVideos(context.contentResolver, offset * limit, limit)

        val prevKey = if (offset > 0) offset - 1 else null
        // An empty list, including one from a failed query, gives no next key and stops appending.
        val nextKey = if (localFiles.isNotEmpty()) offset + 1 else null

        return LoadResult.Page(localFiles, prevKey, nextKey)
    }

    fun queryVideos(resolver: ContentResolver, offset: Int, limit: Int): List<FileItem> {
        return try {
            // Above Q the limit, offset and sort go into a query-args Bundle; Q itself and earlier
            // versions take the else branch.
            val cursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val queryArgs = Bundle()
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, null)
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Video.Media.DATE_ADDED))
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                resolver.query(MediaStore.Files.getContentUri("external").buildUpon().build(), projection, queryArgs, null)
            } else {
                // The slice is passed as an encoded limit query of the form "offset, count" on the
                // files URI.
                val contentUri = MediaStore.Files.getContentUri("external").buildUpon()
                    .encodedQuery("limit= $offset, $limit").build()
                resolver.query(
                    contentUri,
                    projection,
                    selection,
                    null,
                    sortOrder
                )
            }

            // A null cursor yields an empty page.
            if (cursor != null) cursor.use {
                val items = ArrayList<FileItem>()
                var id = 0L

                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
                val fileSizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                var videoUri: String
                var duration: Long? = null
                // -1 marks a column that this version does not project; it is read only under the
                // matching version check below.
                val durationColumn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                } else {
                    -1
                }
                val dataColumn = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                } else {
                    -1
                }

                while (cursor.moveToNext()) {
                    id = cursor.getLong(idColumn)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        videoUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            id
                        ).toString()
                        duration = cursor.getLong(durationColumn)
                    } else {
                        // Before Q the item location is the file path from DATA rather than a
                        // content URI.
                        videoUri = Uri.parse(cursor.getString(dataColumn)).toString()
                    }

                    val name = if (cursor.getString(nameColumn) == null) {
                        ""
                    } else {
                        cursor.getString(nameColumn)
                    }
                    val fileSize = cursor.getLong(fileSizeColumn)

                    // Local rows get fixed values: a localhost network URI and referer, status
                    // 200, an empty poster and the mime type video/mp4 whatever the real format.
                    val networkInfo = FileItem.NetworkInfo2(
                        uri = "https://localhost", 2
                    )
                    val poster = FileItem.Poster(
                        "", null
                    )
                    val mediaExtra = FileItem.MediaMeta(
                        duration = duration?.div(1000)
                    )
                    items.add(
                        FileItem(
                            id,
                            name,
                            videoUri,
                            "video/mp4",
                            fileSize,
                            0L,
                            0L,
                            referer = "https://localhost",
                            status = 200,
                            networkInfo = networkInfo,
                            poster = poster,
                            mediaMeta = mediaExtra
                        )
                    )
                    // Reset for each row so that a duration never carries into the next item.
                    duration = null
                }
                cursor.close()
                items
            } else {
                emptyList()
            }
        } catch (ex: Exception) {
            // Any exception, including a missing column, is logged and turned into an empty list,
            // which load treats as the end of the data.
            val logger = Timber.Forest
            logger.tag("LocalFilePagingSource")
            logger.e("query occur excetion: ${ex.message}")
            emptyList()
        }
    }
}
