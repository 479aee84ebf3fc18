package app.util

import android.content.ContentValues
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.data.file.FileItem
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * What a download's MIME type means on disk: its file extension and display name, whether it is a
 * stream (HLS or DASH) kept as a local playlist beside its segments, merging such a stream into one
 * MP4 file (its blob), and copying a finished file into the device's shared media collection.
 */
object FileTypeChecker {

    /**
     * The extension a download of this MIME type is stored with, without the dot: "m3u8" for HLS,
     * "mpd" for DASH. Unknown types fall back to the subtype, e.g. "video/x-flv" gives "x-flv".
     */
    fun getExtension(mimeType: String): String = when (mimeType) {
        "application/x-mpegURL", "vnd.apple.mpegURL", "application/vnd.apple.mpegurl", "application/vnd.apple.mpegURL" -> "m3u8"
        "application/dash+xml" -> "mpd"
        "video/mp4" -> "mp4"
        "video/webm" -> "webm"
        "video/3gpp" -> "3gp"
        "video/quicktime" -> "mov"
        "image/jpeg" -> "jpg"
        "image/png" -> "png"
        "image/gif" -> "gif"
        "image/webp" -> "webp"
        "audio/mpeg" -> "mp3"
        "audio/mp4" -> "m4a"
        else -> mimeType.substringAfter('/', "mp4").ifBlank { "mp4" }
    }

    /** The file extension of a MIME type; the same as getExtension. */
    fun extension(mimeType: String): String = getExtension(mimeType)

    /** The short type name shown to the user, e.g. "M3U8" or "MP4". */
    fun getFileTypeName(mimeType: String): String = getExtension(mimeType).uppercase()

    /** True for HLS and DASH items, which are a playlist plus segments until merged into a blob. */
    fun isMediaFile(fileItem: FileItem): Boolean = getExtension(fileItem.mimeType).let { it == "m3u8" || it == "mpd" }

    /**
     * Merges a downloaded HLS or DASH stream into one MP4 beside its playlist, named after the
     * playlist's folder ("/d/show/index.m3u8" gives "/d/show/show.mp4"). Returns its path, or null
     * when the item is no stream or its segments cannot be read or remuxed.
     */
    fun saveFileBlock(fileItem: FileItem): String? {
        val playlist = File(fileItem.path)
        val dir = playlist.parentFile ?: return null
        if (!playlist.isFile) return null
        val blob = File(dir, dir.name + ".mp4")
        val parts = mutableListOf<File>()
        return try {
            when (getExtension(fileItem.mimeType)) {
                "m3u8" -> parts += joinHlsSegments(playlist)
                "mpd" -> parts += joinDashRepresentations(dir)
                else -> return null
            }
            remux(parts, blob)
            blob.path
        } catch (e: Exception) {
            e.printStackTrace()
            blob.delete()
            null
        } finally {
            parts.forEach { it.delete() }
        }
    }

    /**
     * Copies a finished file (a stream's merged blob) into the shared Movies or Pictures collection.
     * Throws when there is nothing to copy or the media store refuses the entry.
     */
    fun saveToGallery(context: Context, fileItem: FileItem) {
        val stream = isMediaFile(fileItem)
        val source = File(if (stream) fileItem.mediaMeta?.blobPath ?: throw FileNotFoundException("no merged file") else fileItem.path)
        if (!source.isFile) throw FileNotFoundException(source.path)
        val mimeType = if (stream) "video/mp4" else fileItem.mimeType
        val image = mimeType.startsWith("image")
        // Private files are stored as ".name.a"; the gallery copy gets the plain name and real extension.
        val name = source.nameWithoutExtension.trimStart('.') + "." + getExtension(mimeType)
        val directory = if (image) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_MOVIES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = context.contentResolver
            val collection = if (image) MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            else MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val uri = resolver.insert(collection, values) ?: throw IOException("media store insert failed")
            try {
                val out = resolver.openOutputStream(uri) ?: throw IOException("cannot write $uri")
                out.use { source.inputStream().use { input -> input.copyTo(it) } }
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } catch (e: IOException) {
                resolver.delete(uri, null, null)
                throw e
            }
        } else {
            @Suppress("DEPRECATION")
            val target = File(Environment.getExternalStoragePublicDirectory(directory), name)
            target.parentFile?.mkdirs()
            source.copyTo(target, overwrite = true)
            MediaScannerConnection.scanFile(context, arrayOf(target.path), arrayOf(mimeType), null)
        }
    }

    /** Concatenates the local playlist's init map and segments (decrypting AES-128) into one file. */
    private fun joinHlsSegments(playlist: File): File {
        val dir = playlist.parentFile!!
        val joined = File(dir, playlist.nameWithoutExtension + ".joined")
        var key: SecretKeySpec? = null
        var iv: ByteArray? = null
        var sequence = 0L
        FileOutputStream(joined).use { out ->
            playlist.readLines().map { it.trim() }.forEach { line ->
                when {
                    line.startsWith("#EXT-X-MEDIA-SEQUENCE:") -> sequence = line.substringAfter(':').toLong()
                    line.startsWith("#EXT-X-MAP") -> File(dir, attribute(line, "URI")!!).inputStream().use { it.copyTo(out) }
                    line.startsWith("#EXT-X-KEY") -> when (attribute(line, "METHOD")) {
                        "NONE" -> key = null
                        "AES-128" -> {
                            key = SecretKeySpec(File(dir, attribute(line, "URI")!!).readBytes(), "AES")
                            iv = attribute(line, "IV")?.let { BigInteger(it.substring(2), 16).toByteArray().takeLast(16).toByteArray() }
                        }
                        else -> throw IOException("unsupported encryption: $line")
                    }
                    line.isNotEmpty() && !line.startsWith("#") -> {
                        val bytes = File(dir, line).readBytes()
                        val segmentKey = key
                        if (segmentKey == null) {
                            out.write(bytes)
                        } else {
                            // Without an IV attribute the IV is the segment's media sequence number.
                            val segmentIv = iv ?: ByteBuffer.allocate(16).putLong(8, sequence).array()
                            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                            cipher.init(Cipher.DECRYPT_MODE, segmentKey, IvParameterSpec(ByteArray(16 - segmentIv.size) + segmentIv))
                            out.write(cipher.doFinal(bytes))
                        }
                        sequence++
                    }
                }
            }
        }
        return joined
    }

    /** One file per downloaded DASH representation: its "<id>_init" file, then "<id>_<n>.m4s" in number order. */
    private fun joinDashRepresentations(dir: File): List<File> =
        dir.listFiles { file -> file.name.contains("_init.") }.orEmpty().map { init ->
            val id = init.name.substringBefore("_init.")
            val joined = File(dir, "$id.joined")
            FileOutputStream(joined).use { out ->
                init.inputStream().use { it.copyTo(out) }
                dir.listFiles { file -> file.name.startsWith("${id}_") && file.name.endsWith(".m4s") }.orEmpty()
                    .sortedBy { it.name.removePrefix("${id}_").removeSuffix(".m4s").toLongOrNull() ?: 0L }
                    .forEach { segment -> segment.inputStream().use { it.copyTo(out) } }
            }
            joined
        }.ifEmpty { throw FileNotFoundException("no DASH segments in $dir") }

    /** Copies every track of the sources into one MP4 container without re-encoding. */
    private fun remux(sources: List<File>, target: File) {
        val extractors = mutableListOf<MediaExtractor>()
        val muxer = try {
            sources.forEach { source -> MediaExtractor().also { extractors += it }.setDataSource(source.path) }
            MediaMuxer(target.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: Throwable) {
            extractors.forEach { it.release() }
            throw e
        }
        try {
            val tracks = extractors.flatMap { extractor ->
                (0 until extractor.trackCount).map { track -> Triple(extractor, track, muxer.addTrack(extractor.getTrackFormat(track))) }
            }
            muxer.start()
            val buffer = ByteBuffer.allocate(8 shl 20)
            val info = MediaCodec.BufferInfo()
            tracks.forEach { (extractor, track, output) ->
                extractor.selectTrack(track)
                extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                while (true) {
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) break
                    val keyFrame = extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0
                    info.set(0, size, extractor.sampleTime, if (keyFrame) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
                    muxer.writeSampleData(output, buffer, info)
                    extractor.advance()
                }
                extractor.unselectTrack(track)
            }
            muxer.stop()
        } finally {
            muxer.release()
            extractors.forEach { it.release() }
        }
    }

    /** The value of NAME=value or NAME="value" in an HLS tag line. */
    private fun attribute(line: String, name: String): String? =
        Regex("""[:,]$name=("([^"]*)"|[^,]*)""").find(line)?.let { it.groups[2]?.value ?: it.groups[1]?.value }
}
