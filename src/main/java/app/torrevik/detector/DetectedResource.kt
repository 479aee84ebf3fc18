/*
 * Models one detected media resource and probes its candidate sources over HTTP to learn their
 * type, variants and size. A Source's init picks a probe by MIME type. mp4Init sends a HEAD
 * request and, when the reply names an HLS or DASH type, hands off to m3u8Init or mpdInit. Those
 * two parse the playlist or manifest, expand it into one Source per video variant, and start size
 * estimates through SourceRequester. Every probe adds its sources to the owning DetectedResource,
 * which keeps them sorted in Compose state so the UI updates as status, size and label change. A
 * source's status moves from 1 to 2 when its probe finishes and to 3 when it fails.
 */
package app.torrevik.detector

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.data.file.FileItem
import app.remoteconfig.RemoteConfigSnapshot
import blocking.awaitBlocking
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.dash.manifest.Representation
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.net.URL

/**
 * The constructor values seed the Compose states below, except _sources: the probed list lives
 * only in sources.
 */
data class DetectedResource(
    val remoteConfig: RemoteConfigSnapshot,
    val priority: Int,
    val referer: String,
    val type: String? = null,
    val _title: String? = null,
    val _sources: List<Source> = emptyList(),
    val headers: List<Pair<String, String>>? = null,
    val poster: FileItem.Poster? = null,
    val author: FileItem.Author? = null,
    val remark: String? = null,
    val duration: Long? = null,
    val tags: List<String>? = null,
    private val _status: Int = 1
) {
    val name = "DetectedResource"
    companion object {
        /**
         * sortBySelectors lives on SourceSorter's companion, so this instance carries no state of
         * its own.
         */
        val sorter = SourceSorter()
    }

    /**
     * Starts empty rather than from _sources; only addSource and addSources fill it, so sources
     * lists just what the probes accepted.
     */
    private val _sourcesState = mutableStateOf<List<Source>>(emptyList())
    private val _statusState = mutableStateOf(_status)
    private val _titleState = mutableStateOf(_title)
    var sources: List<Source>
        set(value) {
            // Writes lock on this resource so that a whole-list replacement cannot interleave with
            // addSource or addSources; reads take the current state without locking.
            synchronized(this) {
                _sourcesState.value = value
            }
        }
        get() = _sourcesState.value
    var status: Int
        set(value) {
            _statusState.value = value
        }
        get() = _statusState.value
    var title: String?
        set(value) {
            this._titleState.value = value
        }
        get() = _titleState.value

    fun addSource(source: Source) {
        // Prepends the new source and re-sorts the whole list inside the lock, so concurrent probe
        // coroutines never drop each other's additions; nothing removes duplicates.
        synchronized(this) {
            sources = SourceSorter.sortBySelectors(listOf(source) + sources)
        }
    }

    fun addSources(sources: List<Source>) {
        // Works like addSource for a batch; the lock is reentrant, so the nested lock taken by the
        // sources setter does not block.
        synchronized(this) {
            this.sources = SourceSorter.sortBySelectors(sources + this.sources)
        }
    }
    var job: Job? = null

    /** The sources that passed init (mp4Init/m3u8Init/mpdInit add them). */
    fun getDetectedSources(): List<Source> = sources

    val statusState get() = _statusState

    class SourceSorter {
        companion object {
            /**
             * Orders by the three mappers in turn, each breaking ties left by the one before, then
             * reverses the result so the entry with the greatest keys comes first; the input list
             * is not modified.
             */
            fun sortBySelectors(sources: List<Source>) = sources.toMutableList().sortedWith(
                compareBy(
                    DetectedResourceTotalBytesMapper,
                    DetectedResourceHeightMapper,
                    DetectedResourceExtensionMapper
                )
            ).asReversed()
        }
    }
    /**
     * One candidate stream of a resource, with its probe results held in Compose states; status
     * starts at 1 unless another value is given.
     */
    class Source(val uri: String, private val _mimeType: String? = null,
                 val dimensions: FileItem.Dimensions? = null, private val _totalBytes: Long? = null,
                 private val _label: String? = null, private val _status: Int = 1,
                 private val _downloadStatus: Int = 0,
                 private val _fileItemId: Long? = null, private val _path: String? = null) {

        /** The form the detectors build a source in: mime type, dimensions, size and label by name. */
        constructor(uri: String, type: String?, quality: FileItem.Dimensions? = null, size: Long? = null, label: String? = null) :
            this(uri, type, quality, size, label, 1)

        private val _statusState = mutableStateOf(_status)
        private val _downloadStatusState = mutableStateOf(_downloadStatus)
        /**
         * fileSize and contentLength start null and are written only through their setters below.
         */
        private val _fileSizeState: MutableState<Long?> = mutableStateOf(null)
        private val _contentLengthState: MutableState<Long?> = mutableStateOf(null)
        private val _mimeTypeState = mutableStateOf(_mimeType)
        private val _totalBytesState = mutableStateOf(_totalBytes)
        /**
         * Seeded from the label; mp4Init fills it with an uppercased file extension when no label
         * was given, so label and extension share one state.
         */
        private val _extensionState = mutableStateOf(_label)
        var acceptsRanges = false

        // The states behind status, downloadStatus and the label, as the source cards read them.
        val statusState get() = _statusState
        val downloadStatusState get() = _downloadStatusState
        val labelState get() = _extensionState
        companion object {
            val requester = SourceRequester()
            /**
             * One client and one requester serve every probe of every source.
             */
            val client = OkHttpClient()

            /**
             * GETs and parses the playlist. A multivariant playlist is replaced by one source per
             * usable variant, while a media playlist adds the given source itself. Size estimates
             * run as children of coroutineScope, so the call returns only after all of them end,
             * and a failure in the uncaught media-playlist branch fails the whole call.
             */
            val m3u8Init: suspend DetectedResource.(source: Source) -> Unit = m3u8Init@{ source ->
                coroutineScope {
                    val response = requester.get(client, source.uri, this@m3u8Init.headers)
                    response.body?.use { body ->
                        val playlist = awaitBlocking {
                            HlsPlaylistParser().parse(Uri.parse(source.uri), body.byteStream())
                        }

                        if (playlist is HlsMultivariantPlaylist) {
                            val variantSources = playlist.variants.filter {
                                // Keeps only variants that report both a positive width and a
                                // positive bitrate; a variant lacking either is skipped.
                                it.format.width > 0 && it.format.bitrate > 0
                            }.map { variant ->
                                Source(variant.url.toString(), "application/x-mpegURL", FileItem.Dimensions(
                                    variant.format.width,
                                    variant.format.height
                                ), null, variant.format.label ?: "${variant.format.height}P"
                                )
                            }.distinctBy {
                                // Keeps the first variant for each label; the label falls back to
                                // the height plus P, so two unlabeled variants that are 720 high
                                // become one "720P" source.
                                it._label
                            }
                            // The multivariant source itself is not added, only its variants.
                            this@m3u8Init.addSources(variantSources)
                            variantSources.forEach { variantSource ->
                                launch {
                                    try {
                                        requester.resolveHlsSize(this@m3u8Init, variantSource)
                                    } catch (e: Exception) {
                                        AppLogger.e(e, "variant size %s get ex:", variantSource.uri)
                                        variantSource.status = 3
                                    }
                                }
                            }
                        } else {
                            this@m3u8Init.addSource(source)
                            // No catch here: an error cancels the scope and reaches the caller,
                            // which marks the source 3 in init.
                            launch {
                                requester.resolveHlsSize(this@m3u8Init, source)
                            }
                        }
                    }
                }
            }
            /**
             * GETs and parses the DASH manifest and turns every representation of every video
             * adaptation set, across all periods, into a source that keeps the manifest URI.
             * Unlike m3u8Init, labels are not de-duplicated and sizes are resolved one after
             * another, so the call returns after the last estimate.
             */
            val mpdInit: suspend DetectedResource.(source: Source) -> Unit = mpdInit@{ source ->
                val response = requester.get(client, source.uri, this@mpdInit.headers)
                response.body?.use { body ->
                    val manifest = awaitBlocking {
                        DashManifestParser().parse(Uri.parse(source.uri), body.byteStream())
                    }
                    val sources = mutableListOf<Source>()
                    // For example, two periods with three video representations each yield six
                    // sources.
                    for(i in 0 until manifest.periodCount) {
                        sources += manifest.getPeriod(i).adaptationSets.filter { itAdaptionSet ->
                            // video track type
                            itAdaptionSet.type == C.TRACK_TYPE_VIDEO
                        }.flatMap { itAdaptionSet ->
                            itAdaptionSet.representations.map { representation ->
                                Source(source.uri, "application/dash+xml",
                                    FileItem.Dimensions(representation.format.width, representation.format.height),
                                null, representation.format.label ?: "${representation.format.height}P"
                                )
                            }
                        }
                    }
                    this@mpdInit.addSources(sources)
                    sources.forEach {
                        // resolveDashSize catches its own errors, so one failed estimate does not
                        // stop the rest.
                        requester.resolveDashSize(this@mpdInit, it, manifest)
                    }
                }
            }
            /**
             * Keys match by exact string, so a MIME type in different case or carrying parameters
             * such as a charset finds no entry.
             */
            val initByMimeType: Map<String, suspend DetectedResource.(source: Source) -> Unit> = mapOf(
                "application/x-mpegURL" to m3u8Init,
                "application/vnd.apple.mpegurl" to m3u8Init,
                "application/dash+xml" to mpdInit
            )
            /**
             * Sends a HEAD request and reads type, length and range support from the reply. A 200
             * reply naming an HLS or DASH type is passed on to the matching init; any other 200
             * reply adds the source as a plain file. Status becomes 2 as soon as any reply
             * arrives, and a non-200 reply adds nothing.
             */
            val mp4Init: suspend DetectedResource.(source: Source) -> Unit = mp4Init@{ source ->
                try {
                    val response = requester.head(client, source.uri, this@mp4Init.headers)
                    source.status = 2
                    if(response.code == 200) {
                        val contentType = response.headers["Content-Type"]
                        // A type given at construction wins over the header for plain files.
                        if(source.mimeType == null) {
                            source._mimeTypeState.value = contentType
                        }
                        if(contentType?.isHlsOrDash() == true) {
                            // For streams the header always overwrites the type, so the map lookup
                            // below uses the server's type.
                            source._mimeTypeState.value = contentType
                            source.mimeType?.let { initByMimeType[it]?.invoke(this@mp4Init, source) }
                        } else {
                            // A missing Content-Length leaves the size null; a non-numeric one
                            // throws and ends up in the catch below.
                            val contentLength = response.headers["Content-Length"]?.toLong()
                            source._totalBytesState.value = contentLength
                            val etag = response.headers["ETag"]
                            // True when the reply's Accept-Ranges header is exactly "bytes".
                            source.acceptsRanges = (response.code == 206) || (
                            response.headers["Accept-Ranges"] == "bytes")
                            if(source.extension == null) {
                                // For example, video/mp4 gives "MP4"; a type with no mapped
                                // extension leaves the label null.
                                source._extensionState.value = MimeTypeMap.getSingleton()
                                    .getExtensionFromMimeType(source.mimeType)?.uppercase()
                            }
                            this@mp4Init.addSource(source)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.e(e,"source init %s get ex:", source.uri)
                    // After a failure the source is kept only if its MIME type is known and
                    // isHlsOrDash reports false; a null type or a stream type is dropped.
                    if(source.mimeType?.isHlsOrDash() == false) {
                        this@mp4Init.addSource(source)
                    }
                }
            }
        }
        class SourceRequester {
            /**
             * Estimates a media playlist's size by fetching it, measuring one segment with a HEAD
             * request and multiplying by the segment count. A multivariant reply or an empty
             * segment list still ends with status 2, and any exception is left to the caller.
             */
            suspend fun resolveHlsSize(ctx: DetectedResource, source: Source) {
                delay(500)
                val response = get(client, source.uri, ctx.headers)
                response.body?.use { body ->
                    val playlist = HlsPlaylistParser().parse(Uri.parse(source.uri), body.byteStream()) as? HlsMediaPlaylist
                    playlist?.segments?.let { segments ->
                        if (segments.isEmpty()) {
                            source.totalBytes = 0
                            source.status = 2
                        } else {
                            // Estimate the total size from one segment's length times the segment count
                            val midSegmentIndex = segments.size / 3
                            // The index is size/3: with 90 segments, segment 30 is sampled, and a
                            // 1,000,000-byte segment gives 90,000,000 bytes. Integer division
                            // keeps the index in range, down to 0 for one or two segments.
                            val midSegment = segments[midSegmentIndex]
                            // Segment URLs may be relative, so each is resolved against the
                            // playlist's base URI.
                            val midSegmentUrl = URL(URL(playlist.baseUri), midSegment.url).toString()
                            val midResponse = head(client, midSegmentUrl, ctx.headers)
                            val midSegmentSize = midResponse.headers["Content-Length"]?.toLong()
                            // With no Content-Length the size becomes null rather than zero.
                            source.totalBytes = midSegmentSize?.let { it * segments.size }
                            source.status = 2
                        }
                    } ?: run {
                        source.status = 2
                    }
                }
            }
            /**
             * Finds the representation whose width matches the source, asks its segment index how
             * many segments the period holds, and multiplies one sampled segment's length by that
             * count. Every path sets the status: 2 when done or when no estimate is possible, 3 on
             * any exception.
             */
            suspend fun resolveDashSize(ctx: DetectedResource, source: Source, manifest: DashManifest) {
                try {
                    var matchItem: Pair<Int, Representation>? = null
                    for(i in 0 until manifest.periodCount) {
                        // Takes the first video representation of the period whose width equals
                        // the source's; height is not compared, so among equal widths the first
                        // wins. The loop stops at the first period with a match.
                        matchItem = manifest.getPeriod(i).adaptationSets.filter { itAdaptionSet ->
                            // video track type
                            itAdaptionSet.type == C.TRACK_TYPE_VIDEO
                        }.mapNotNull {
                            it.representations.firstOrNull { representation ->
                                source.dimensions?.let {
                                    representation.format.width == it.width
                                } == true
                            }
                        }.firstOrNull()?.let {
                            i to it
                        }
                        if(matchItem != null) break
                    }
                    if (matchItem == null) {
                        source.status = 2
                        return
                    }
                    // Without a segment index no count is available, so the size stays unknown.
                    val segmentIndex = matchItem.second.index ?: run {
                        source.status = 2
                        return
                    }
                    val periodDurationUs = manifest.getPeriodDurationUs(matchItem.first)
                    val segmentNum = segmentIndex.getSegmentCount(periodDurationUs)
                    // -1 marks a segment count the index cannot give for this period duration.
                    if (segmentNum == -1L) {
                        source.status = 2
                        return
                    }
                    // Estimate the total size from one segment's length times the segment count
                    val midSegmentNum = segmentNum / 3
                    val midSegmentUri = segmentIndex.getSegmentUrl(midSegmentNum)
                    // The segment URI is relative to the manifest, so it is resolved against the
                    // source URI, which mpdInit set to the manifest URI.
                    val midSegmentUrl = midSegmentUri.resolveUriString(source.uri)
                    val response = head(client, midSegmentUrl, ctx.headers)
                    // A non-200 reply leaves the size as it was but still marks the source 2.
                    if(response.code == 200) {
                        val midSegmentLength = response.headers["Content-Length"]?.toLong()
                        source.totalBytes = midSegmentLength?.let { it * segmentNum }
                    }
                    source.status = 2
                } catch (e: Exception) {
                    source.status = 3
                }
            }
            suspend fun get(client: OkHttpClient, url: String, ctxHeaders: List<Pair<String, String>>?): Response {
                val request = newRequestBuilder(url, ctxHeaders).build()
                // Runs the blocking OkHttp call on the IO dispatcher; a reply with any status code
                // is returned, and only I/O errors throw. The open Response is handed to the
                // caller.
                return withContext(Dispatchers.IO) { client.newCall(request).execute() }
            }
            suspend fun head(client: OkHttpClient, url: String, ctxHeaders: List<Pair<String, String>>?): Response {
                val request = newRequestBuilder(url, ctxHeaders).method("HEAD", null).build()
                return withContext(Dispatchers.IO) { client.newCall(request).execute() }
            }
            private fun newRequestBuilder(url: String, ctxHeaders: List<Pair<String, String>>?) =
                Request.Builder().url(url).apply {
                    // Context headers are added with addHeader, so a name given twice is sent
                    // twice rather than replaced.
                    ctxHeaders?.forEach { addHeader(it.first, it.second) }
                }

        }
        var status: Int
            get() = _statusState.value
            set(value) {
                _statusState.value = value
            }
        var downloadStatus: Int
            get() = _downloadStatusState.value
            set(value) {
                _downloadStatusState.value = value
            }
        var fileSize: Long?
            set(value) {
                _fileSizeState.value = value
            }
            get() = _fileSizeState.value
        var contentLength: Long?
            set(value) {
                _contentLengthState.value = value
            }
            get() = _contentLengthState.value
        var mimeType: String?
            get() = _mimeTypeState.value
            /**
             * Only this class sets the type, writing straight to its state.
             */
            private set(value) {
                _mimeTypeState.value = value
            }
        var totalBytes: Long?
            get() = _totalBytesState.value
            set(value) {
                _totalBytesState.value = value
            }
        var extension: String?
            get() = _extensionState.value
            private set(value) {
                _extensionState.value = value
            }

        // 预请求获取文件大小
        suspend fun init(ctx: DetectedResource) {
            // Runs the probe for the current MIME type, falling back to mp4Init for a null or
            // unmapped type, then marks the source 2; any exception marks it 3. For HLS this
            // happens only after every size estimate started by m3u8Init has ended.
            try {
                (mimeType?.let {
                    initByMimeType[it]
                } ?: mp4Init)(ctx, this)
                status = 2
            } catch (e: Exception) {
                AppLogger.e(e, "Source init get ex:")
                status = 3
            }
        }

        override fun toString(): String {
            return "Source(uri=$uri, _mimeType=$_mimeType, dimensions=$dimensions, _totalBytes=$_totalBytes, _label=$_label, _status=$_status, _downloadStatus=$_downloadStatus, _fileItemId=$_fileItemId, _path=$_path)"
        }

        /**
         * Compares constructor values only, not the live states, so a source keeps the same
         * equality and hash while its status, size and label change in lists.
         */
        override fun equals(other: Any?): Boolean = this === other
            || other is Source && this.uri == other.uri && this._mimeType == other._mimeType
            && this.dimensions == other.dimensions && this._totalBytes == other._totalBytes
            && this._label == other._label && this._status == other._status
            && this._downloadStatus == other._downloadStatus && this._fileItemId == other._fileItemId
            && this._path == other._path

        override fun hashCode(): Int {
            var result = uri.hashCode()
            result = 31 * result + (_mimeType?.hashCode() ?: 0)
            result = 31 * result + (dimensions?.hashCode() ?: 0)
            result = 31 * result + (_totalBytes?.hashCode() ?: 0)
            result = 31 * result + (_label?.hashCode() ?: 0)
            result = 31 * result + _status
            result = 31 * result + _downloadStatus
            result = 31 * result + (_fileItemId?.hashCode() ?: 0)
            result = 31 * result + (_path?.hashCode() ?: 0)
            return result
        }


    }

    override fun toString(): String {
        return "DetectedResource(remoteConfig=$remoteConfig, priority=$priority, referer=$referer, type=$type, _title=$_title, _sources=$_sources, headers=$headers, poster=$poster, author=$author, remark=$remark, duration=$duration, tags=$tags, _status=$_status)"
    }

    /**
     * Like Source, compares constructor values, so the probed sources and the current status and
     * title play no part, and the hash stays fixed while probes run.
     */
    override fun equals(other: Any?): Boolean = this === other
        || other is DetectedResource && this.remoteConfig == other.remoteConfig
        && this.priority == other.priority && this.referer == other.referer
        && this.type == other.type && this._title == other._title
        && this._sources == other._sources && this.headers == other.headers
        && this.poster == other.poster && this.author == other.author
        && this.remark == other.remark && this.duration == other.duration
        && this.tags == other.tags && this._status == other._status

    override fun hashCode(): Int {
        var result = remoteConfig.hashCode()
        result = 31 * result + priority
        result = 31 * result + referer.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (_title?.hashCode() ?: 0)
        result = 31 * result + _sources.hashCode()
        result = 31 * result + (headers?.hashCode() ?: 0)
        result = 31 * result + (poster?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + _status
        return result
    }


}
