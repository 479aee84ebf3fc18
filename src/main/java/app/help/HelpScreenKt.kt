/*
 * Builds a four-page help pager in Jetpack Compose and logs analytics as the reader moves through
 * it. HelpScreen defines the pages and stacks a HorizontalPager, a page indicator and ActionRow in
 * one column. HelpPage draws each page by its type: image pages decode an asset file, and section
 * pages list text lines. ActionRow uses the same PagerState as the pager, so its buttons and the
 * screen's page effect all react to pagerState.currentPage. On the last page the screen calls
 * onChangeShow(true), and the main button switches to complete, which hands navBack to
 * tutorialComplete.
 */
package app.help

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.AnalyticsLogger
import app.analytics2.LogEventApiLocal
import app.ui2.BoxLayout
import com.pririno.video.downloader.R
import com.google.accompanist.insets.statusBarsHeight
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch
import java.io.IOException

@OptIn(ExperimentalPagerApi::class)
@Composable
fun HelpScreen(onChangeShow: (Boolean)->Unit, navBack:()->Boolean) {
    // The logger instance comes from a composition local and is passed with each event to
    // AnalyticsLogger.
    val analytics = LogEventApiLocal.LocalLogEventApi.current


    // List order sets the page index, and the pager count comes from pages.size. The three image
    // pages name asset paths under help/, while the fourth page carries section strings instead of
    // an image.
    val pages = listOf(
        PagerItem(PageType.SingleImage, stringResource(id = R.string.help_1_title), "help/help_1.png"),
        PagerItem(PageType.SingleImage, stringResource(id = R.string.help_2_title), "help/help_2.png"),
        PagerItem(PageType.SingleImage, stringResource(id = R.string.help_3_title), "help/help_3.png"),
        PagerItem(PageType.Sections, stringResource(id = R.string.help_4_title), sections = listOf(stringResource(id = R.string.help_4_1), stringResource(id = R.string.help_4_2)))
    )


    // This same state object goes to the pager, the indicator and ActionRow, so all three stay on
    // the same page; its pageCount follows the count given to HorizontalPager.
    val pagerState = rememberPagerState()


    //页面改变触发
    LaunchedEffect(pagerState.currentPage) {

        // The effect restarts whenever currentPage changes, so each page visit logs one event, and
        // page 0 logs tutorial_begin.
        if(pagerState.currentPage==0){
            AnalyticsLogger.logEventWithoutBundle(analytics, "tutorial_begin")
        }else{
            // With four pages, index 3 plus 1 equals 4, so onChangeShow(true) fires on reaching
            // the last page; moving back does not send false.
            if(pagerState.currentPage+1==pagerState.pageCount){
                onChangeShow(true)
            }
            // Event names use the 1-based page number, so index 2 logs tutorial_3_imp.
            AnalyticsLogger.logEventWithoutBundle(analytics, "tutorial_${pagerState.currentPage+1}_imp")
        }

    }

    // The system bars get the same color as the column background below.
    rememberSystemUiController().setSystemBarsColor(Color(0XFF3C3A37))


    // The status-bar spacer takes its fixed height first, then weights 1, 0.1 and 0.1 split the
    // rest, giving the pager about 83 percent and the indicator and action row about 8 percent
    // each.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxSize()
            .background(
                Color(
                    0XFF3C3A37
                )
            )
            .padding(horizontal = 24.dp),

        ) {

        //顶部安全区域避让,
        Spacer(modifier = Modifier.statusBarsHeight())

        // Pages are laid out top-aligned with 36dp between them while swiping.
        HorizontalPager(
            count = pages.size,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = pagerState,
            itemSpacing = 36.dp,
            verticalAlignment = Alignment.Top,
        ) { page: Int ->

            HelpPage(page, pages[page])
        }

        // The active dot uses the same color as the enabled main button.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .weight(0.1f),
            activeColor = colorResource(id = R.color.main_l_brush),
            inactiveColor = colorResource(id = R.color.main_h_brush),
        )

        //下一步操作按钮
        ActionRow(pagerState, navBack, modifier = Modifier
            .padding(vertical = 0.dp)
            .weight(0.1f))


    }

}



@OptIn(ExperimentalPagerApi::class)
@Composable
fun ActionRow(pagerState: PagerState, navBack:()->Boolean, modifier: Modifier){

    val scope = rememberCoroutineScope()

    // isLast is set in an effect after composition, so when the last page first becomes current,
    // the label and click branch keep the old value until that effect runs and triggers a
    // recompose.
    val isLast = remember {
        mutableStateOf(false)
    }
    val analytics = LogEventApiLocal.LocalLogEventApi.current

    LaunchedEffect(key1 = pagerState.currentPage, block = {

        val nowIsLast = pagerState.currentPage+1==pagerState.pageCount
        isLast.value = nowIsLast

    })

    // The previous button appears only from index 1 onward; on page 0 the weighted main button
    // fills the row alone.
    Row ( modifier = modifier ){
        //上一个按钮
        if(pagerState.currentPage>0){
            // The coroutine runs in the remembered scope, which Compose cancels when this row
            // leaves composition.
            IconButton(onClick = { scope.launch{ scrollToPreviousPage(pagerState) } }) {
                Text(stringResource(id = R.string.tutorial_old_next))
            }
        }

        //下一个按钮

        Button( modifier = Modifier.weight(1f),
            enabled = !pagerState.isScrollInProgress,
            shape =  RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(backgroundColor =  colorResource(id = R.color.main_l_brush), disabledBackgroundColor = colorResource(id = R.color.main_h_brush)),
            onClick = {
                if( isLast.value){
                    // The click branch is chosen by isLast, not by currentPage read at click time.
                    scope.launch{ tutorialComplete( analytics, navBack) }
                }else{
                    scope.launch{  tutorialNext(analytics,pagerState) }
                }
            })
        {

            // The button is disabled while a scroll is in progress, so a second tap cannot start
            // another page change midway.
            Text(if (isLast.value) stringResource(id = R.string.tutorial_complete) else stringResource(id = R.string.tutorial_next), color = Color.White, fontWeight = FontWeight.W800)
        }

    }
}


@Composable
fun NumberedLabel(number:Int,
                  text:String,
                  modifier: Modifier
) {

    // widthIn(min = 24.dp) keeps the number badge at least 24dp wide, so one-digit numbers are not
    // narrower than two-digit ones.
    Row (modifier = modifier, verticalAlignment = Alignment.CenterVertically ){
        BoxLayout.BoxContent(colorResource(id = R.color.main_l_brush)) {
            Text(text = number.toString(), modifier = Modifier
                .padding(4.dp)
                .widthIn(min = 24.dp), fontSize = 12.sp, color = Color.White, textAlign = TextAlign.Center )
        }

        Text(modifier = Modifier.padding(horizontal = 20.dp), text = text , fontSize = 16.sp, color = Color.White )
    }


}

/**
 * index is 0-based and is shown as index+1 in the title label.
 */
@Composable
fun HelpPage(index: Int, pagerItem: PagerItem) {
    val context = LocalContext.current
    val pageType = pagerItem.pageType

    when(pageType){
        PageType.SingleImage -> {
            val image = pagerItem.image
            if(image!=null){

                // If the asset fails to open, the IOException is swallowed and imageBitmap stays
                // null, so the page shows its title above an empty box.
                var imageBitmap: Bitmap? = null
                try {
                    imageBitmap = context.assets.open(image).use { fileReadStream ->
                        BitmapFactory.decodeStream(
                        fileReadStream, null, BitmapFactory.Options().apply {
                            // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of
                            // the default ARGB_8888.
                            inPreferredConfig = android.graphics.Bitmap.Config.RGB_565
                            inPurgeable = true
                            inInputShareable = true
                        })
                    }

                }catch (_:IOException) {
                }

                // The title row gets 20 percent of the page height and the image area 80 percent.
                Column {

                    //标题
                    NumberedLabel(index+1,  pagerItem.title, modifier = Modifier.weight(0.2f))

                    Box( modifier = Modifier.weight(0.8f)){
                        if(imageBitmap!=null){
                            // Crop scales the image to fill the width and cuts off whatever
                            // overflows the box.
                            Image( imageBitmap.asImageBitmap(), null,
                                modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Crop)
                        }
                    }
                }
            }
        }

        PageType.MultiImage -> {

        }
        PageType.Sections -> {
            // A null sections list is treated as empty, so the page then shows only its title.
            val sections = pagerItem.sections ?: emptyList()

            LazyColumn(modifier = Modifier
                .padding(vertical = 24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){

                item {
                    Text( pagerItem.title )
                }
                // Each section string becomes its own centered item, indexed from 0.
                items(sections.size){
                    Text( sections.get(it) )
                }
            }
        }
    }

}
