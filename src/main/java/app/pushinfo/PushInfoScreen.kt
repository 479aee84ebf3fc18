/*
 * Shows a dialog with the stored FCM token and lets the user copy it. FcmTokenSection renders
 * nothing unless show is true; the caller owns that flag, and both dismissing the dialog and
 * pressing OK call setShow(false). The token is read on each composition from the private
 * "firebase_preferences" store and passed to CopyableInfoRow. CopyableInfoRow draws a non-editable
 * text field with a copy icon laid over its right edge. Tapping the icon puts the value on the
 * clipboard and shows a short toast naming the label.
 */
package app.pushinfo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

@Composable
fun FcmTokenSection(show: Boolean, setShow: (Boolean) -> Unit) {
    val context = LocalContext.current
    if (show) {
        // FCMトークンを取得する
        val firebasePreferencesContext = context.getSharedPreferences("firebase_preferences", Context.MODE_PRIVATE)  // ファイルの読み書きモードを指定
        // getString yields null when no token was saved; the null becomes an empty string below,
        // which CopyableInfoRow shows in the error style.
        val token = firebasePreferencesContext.getString("fcmToken", null)

        // Back press or a tap outside goes through the same setShow(false) as the OK button, so
        // visibility stays in the caller's state.
        Dialog(onDismissRequest = { setShow(false) }) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.95f) // 画面を覆う
                    .wrapContentHeight()
                    .background(MaterialTheme.colors.surface)  // テーマに基づいた背景色を使用
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally  // 中央揃えに設定
            ) {
                Text(
                    "Push Ref Info",
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(0.9f),    // ダイアログ幅に合わせる
                ) {
                    item {
                        // A maxLines of 20 lets the long token wrap instead of using the default
                        // of one line.
                        CopyableInfoRow(
                            "FCMToken",
                            token ?: "",
                            20
                        )
                    }
                }
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    onClick = {
                        setShow(false)
                    },
                    content = CachedComposables.okButtonContent
                )
            }
        }
    }
}

@Composable
fun CopyableInfoRow(label: String, value: String, maxLines: Int = 1) {
    val context = LocalContext.current
    // Built on each composition with the current context and value; it runs only when the icon is
    // tapped.
    val copyAction = {
        // コンテキストからクリップボードマネージャを取得してテキストをクリップボードにコピー
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("pushInfo", value)
        clipboard.setPrimaryClip(clip)
        // コピーした旨を知らせるトースト
        val toast = Toast.makeText(context, "[${label}] has copied.", Toast.LENGTH_SHORT)
        toast.show()
    }
    // The Box stacks its children, so the IconButton declared after the TextField is drawn on top
    // of it at the right end.
    Box(
        modifier = Modifier
            .padding(top = 6.dp), // 上部のマージン
        contentAlignment = Alignment.TopStart,
    ) {
        TextField(
            value = value,
            onValueChange = { /* 値の変更はしない */ },
            label = { Text(label) },
            enabled = false,
            readOnly = false,
            singleLine = false,
            maxLines = maxLines,
            isError = value.isEmpty(),
        )
        IconButton(
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.CenterEnd) // 右端に合わせる
                .padding(top = 6.dp, end = 3.dp),   // TextFieldとの座標合わせ
            onClick = copyAction,
            content = CachedComposables.copyIconContent
        )
    }
}
