/*
 * Compose test screen that lets the user pick one of three fixed video sources, shows its address
 * and size, and turns the pick into a FileItem handed to the download callback. It lists the
 * entries of the progress map it is given and offers buttons that only forward to the navigation
 * and VPN callbacks. The selected index is the only state held here; everything else comes in
 * through the parameters. Starting the VPN first asks VpnService for consent and calls
 * onVpnStartClick only once consent is already held or has just been granted.
 */
package app.ui

import android.app.Activity
import android.net.VpnService
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import app.download.DownloadProgress
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import java.io.File
import java.util.UUID


/**
 * Order matters: index 0 is the mp4 entry, 1 the m3u8 entry and 2 the mpd entry, matching the
 * three radio buttons below; the two manifest entries carry a totalBytes of 0.
 */
val videoSources = listOf(
    TestVideoData(
        uri = "https://vd2.bdstatic.com/mda-nbsfypreg8kxu862/hd/cae_h264_delogo/1645964143934628474/mda-nbsfypreg8kxu862.mp4?auth_key=1646044733-0-0-f5ca8cea5717e557e5e3980977c45f66&bcevod_channel=searchbox_feed&pd=1&cd=0&pt=3&logid=0533092894&vid=5523661987036197883&abtest=all",
        totalBytes = 83357592,
        ext = "mp4",
        mimeType = "video/mp4",
        referer = "https://haokan.baidu.com/v?pd=channel_h5&vid=5523661987036197883&pkg=1022341c&ckey=CK1435334513721&source=1022897c-0-1022341c",
    ),
    TestVideoData(
        uri = "https://s1.zoubuting.com/20210817/q8BQ5KYo/1000kb/hls/index.m3u8",
        totalBytes = 0,
        ext = "m3u8",
        mimeType = "application/x-mpegURL",
        referer = "http://www.ldssz.com/vodplay/176931-4-1.html",
    ),
    TestVideoData(
        uri = "https://bitmovin-a.akamaihd.net/content/MI201109210084_1/mpds/" +
                "f08e80da-bf1d-4e3d-8899-f0f6155f6efa.mpd",
        ext = "mpd",
        mimeType = "application/dash+xml",
        referer = "https://bitmovin.com/demos/stream-test?format=dash&manifest=https%3A%2F%2Fbitmovin-a.akamaihd.net%2Fcontent%2FMI201109210084_1%2Fmpds%2Ff08e80da-bf1d-4e3d-8899-f0f6155f6efa.mpd",
        totalBytes = 0,
    ),
)

@Composable
fun DownloadScreen(
    navToFiles: () -> Unit,
    download: (item: FileItem, headerList: List<Pair<String, String>>?) -> Unit,
    downloadingProgressMap: Map<String, DownloadProgress>,
    appSetting: (intentAction: String?) -> Unit,
    mainScreen: (intentAction: String?) -> Unit,
    vpnState: Int,
    onVpnStartClick: () -> Unit,
    onVpnStopClick: () -> Unit,
    navToVpnServers: () -> Unit,
) {
    val context = LocalContext.current
    // remember keeps the pick across recompositions, starting on the mpd entry; any value outside
    // 0..2 would make videoSources[selectVideoIndex] throw.
    var selectVideoIndex by remember { mutableStateOf(2) }
    val currentVideo = videoSources[selectVideoIndex]

    // Pads the content by the system bar insets on every side.
    Column(Modifier.composed {
        padding(
            rememberInsetsPaddingValues(
                insets = LocalWindowInsets.current.systemBars,
                applyStart = true,
                applyTop = true,
                applyEnd = true,
                applyBottom = true,
            )
        )
    }) {
        Text("BrowserScreen")
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("mp4")
            RadioButton(selectVideoIndex == 0, {
                selectVideoIndex = 0
            })
            Spacer(Modifier.width(15.dp))
            Text("m3u8")
            RadioButton(selectVideoIndex == 1, {
                selectVideoIndex = 1
            })
            Spacer(Modifier.width(15.dp))
            Text("mpd")
            RadioButton(selectVideoIndex == 2, {
                selectVideoIndex = 2
            })
        }

        Row {
            Text("uri:")
            Text(currentVideo.uri)
        }
        Row {
            Text("totalBytes:")
            Text(currentVideo.totalBytes.toString())
        }

        Button(navToFiles) {
            Text("Files")
        }
        Button({
            val index = currentVideo.uri.substringBefore('?').lastIndexOf("/")
            val fileName = currentVideo.uri.substringBefore('?').substring(index + 1)
            // getExternalFilesDir can return null when external storage is unavailable, so the
            // internal files directory is used instead.
            val basePath = context.getExternalFilesDir(null) ?: context.filesDir
            // A random UUID names the file on disk, so downloading the same source twice gives two
            // distinct paths while the readable name goes into title.
            val path = File(basePath, "${UUID.randomUUID()}.${currentVideo.ext}").path
            // Dimensions, network type and acceptPartial are fixed values here, the same for every
            // source.
            val fileItem = FileItem(
                title = fileName,
                path = path,
                mimeType = currentVideo.mimeType,
                totalBytes = currentVideo.totalBytes,
                created = System.currentTimeMillis(),
                modified = System.currentTimeMillis(),
                mediaMeta = FileItem.MediaMeta(
                    dimensions = FileItem.Dimensions(
                        width = 320,
                        height = 180
                    )
                ),
                networkInfo = FileItem.NetworkInfo2(
                    uri = currentVideo.uri,
                    requiredNetworkType = 1,
                    acceptPartial = true
                ),
                referer = currentVideo.referer,
            )
            // No extra headers are passed; the referer travels only inside the FileItem.
            download(fileItem, null)
        }) {
            Text("Download")
        }



        // Only the map values are shown, so the String keys never appear and the order follows the
        // map's own iteration.
        val progressList = downloadingProgressMap.values

        Column {
            for (item in progressList) {
                // formatFileSize renders a byte count as a human-readable size; speed goes through
                // the same call, so no per-second unit is added.
                Text("speed: ${Formatter.formatFileSize(context, item.speed)}")
                Text("currentBytes: ${Formatter.formatFileSize(context, item.currentBytes)}")
                // contentToString prints each element of threadsProgress, e.g. "[10, 20]", rather
                // than the array reference.
                Text("threadsProgress: ${item.threadsProgress.contentToString()}")

                Divider()
            }
        }

        Button({
            // null is passed as the intent action for both this button and Main Screen.
            appSetting(null)
        }) {
            Text("App Setting")
        }
        Button({
            mainScreen(null)
        }) {
            Text("Main Screen")
        }
        Divider()
        Text("VPN")
        Button(navToVpnServers) {
            Text("VPN Servers")
        }
        // The launcher must be registered during composition, not inside the click handler; its
        // callback starts the VPN only on RESULT_OK, so a refused consent dialog does nothing.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onVpnStartClick()
            }
        }

        Row {
            Button({
                // prepare returns an Intent when the user still has to grant VPN consent and null
                // when it is already granted, so the null branch can start straight away.
                val intent = VpnService.prepare(context)
                if (intent != null) {
                    launcher.launch(intent)
                } else {
                    onVpnStartClick()
                }
            }) {
                Text("Start VPN")
            }
            Spacer(modifier = Modifier.width(32.dp))
            Button(onVpnStopClick) {
                Text("Stop VPN")
            }
        }

        // The state is shown as its raw integer, with no mapping to a label.
        Text("VPN State: $vpnState")

    }

}
