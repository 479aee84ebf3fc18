/*
 * Renders a Compose subscription paywall and routes the user's plan choice into the caller's
 * billing callback. PurchaseScreen sets the system bar colors, logs an impression event, forces a
 * light Material theme around the content and closes itself as soon as any purchase item arrives.
 * PurchaseContent turns the loaded SKU details into three PlanPrice entries (week, year, month)
 * and keeps the selected index in Compose state. It hands the chosen SkuDetails, together with the
 * host Activity found by findActivity, to launchBillingFlow. The tiles are drawn by PlanOption and
 * PlanCard through Highlight, which tints them by selection, and PriceText shrinks each price
 * until it fits.
 */
package billing.ui

import app.analytics.FirebaseAnalyticsProvider
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.billing.data.PurchaseItem
import com.android.billingclient.api.SkuDetails
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pririno.video.downloader.R
import theme.secondaryAlpha

/**
 * Shared highlight color for selected borders, the selected badge, the main button background and
 * the benefit icons.
 */
val accentColor = Color(0xFFFFC371)

/**
 * Underlined caption that acts as a link; its color is onPrimary of the enclosing MaterialTheme,
 * which here is the light theme that PurchaseScreen installs.
 */
@Composable
fun TermsLink(@StringRes titleRes: Int, onClick: () -> Unit) {
    Text(text = stringResource(id = titleRes),
        modifier = Modifier.clickable(onClick = onClick),
        color = MaterialTheme.colors.onPrimary,
        textDecoration = TextDecoration.Underline,
        style = MaterialTheme.typography.caption)
}

/**
 * Outer wrapper: purchaseItems is only used to decide when to leave, and the other arguments pass
 * straight through to PurchaseContent.
 */
@Composable
fun PurchaseScreen(
    showFreeTrial: Boolean,
    skuDetails: List<SkuDetails>,
    purchaseItems: List<PurchaseItem>,
    launchBillingFlow: (Activity, SkuDetails) -> Unit,
    navToPrivacy: () -> Unit,
    onBackClick: () -> Unit
) {
    val systemUiController = rememberSystemUiController()
    // Read here, outside the inner lightColors theme, so it reflects the caller's theme; it is the
    // icon setting the bars return to on dispose.
    val isLight = MaterialTheme.colors.isLight

    // Any purchase item indicates completion.
    LaunchedEffect(purchaseItems) {
        // The effect restarts whenever a different list is passed; an empty list does nothing and
        // the screen stays open.
        if (purchaseItems.isNotEmpty()) {
            onBackClick.invoke()
        }
    }

    // Runs after every successful composition, so the cyan bars with light icons are reapplied on
    // each recomposition while the screen is shown.
    SideEffect {
        systemUiController.setSystemBarsColor(color = Color.Cyan, darkIcons = false)
    }

    // Keyed on Unit, so it runs once when the screen enters composition; onDispose runs when it
    // leaves.
    DisposableEffect(key1 = Unit) {
        FirebaseAnalyticsProvider.getAnalytics().logEvent("iap_imp", Bundle.EMPTY)
        onDispose {
            // Uses the isLight value captured when the effect first ran, so later theme changes
            // are not seen here.
            systemUiController.setSystemBarsColor(color = Color.Transparent, darkIcons = isLight)
        }
    }

    // Overrides the caller's colors so the paywall keeps the same look in dark mode.
    MaterialTheme(colors = lightColors()) {
        Surface {
            PurchaseContent(
                showFreeTrial = showFreeTrial,
                skuDetails = skuDetails,
                launchBillingFlow = launchBillingFlow,
                navToPrivacy = navToPrivacy,
                onBackClick = onBackClick
            )
        }
    }
}

@Composable
fun PurchaseContent(
    showFreeTrial: Boolean,
    skuDetails: List<SkuDetails>,
    launchBillingFlow: (Activity, SkuDetails) -> Unit,
    navToPrivacy: () -> Unit,
    onBackClick: () -> Unit
) {
    val context = LocalContext.current
    // Starts at 1, the yearly card, so the button text and the price summary first refer to the
    // year plan.
    var selectedIndex by remember {
        mutableStateOf(1)
    }
    // weekly, yearly and monthly plans, in that order; empty until the SKUs load, when the plan
    // texts stay blank and taps launch nothing.
    val plans = remember(skuDetails) {
        if (skuDetails.isEmpty()) {
            emptyArray()
        } else {
            // With a non-empty list, all three SKU ids must be present, because first throws
            // NoSuchElementException when none matches; any other SKUs are ignored.
            arrayOf(
                PlanPrice(context, skuDetails.first { it.sku == "vpndownloader.a.sub.vip.p1w" }),
                PlanPrice(context, skuDetails.first { it.sku == "vpndownloader.a.sub.vip.p1y" }),
                PlanPrice(context, skuDetails.first { it.sku == "vpndownloader.a.sub.vip.p1m.nofreetrial" })
            )
        }
    }
    // A tap both moves the selection and launches billing for that plan at once. The lambda is
    // keyed on plans so it sees the filled array after the SKUs load.
    val onPlanClick: (Int) -> Unit = remember(plans) {
        { index ->
            selectedIndex = index
            val plan = plans.getOrNull(index)
            // Nothing launches while plans is empty or when the context chain holds no Activity.
            if (plan != null) findActivity(context)?.let { launchBillingFlow(it, plan.skuDetails) }
        }
    }

    // Stacks the close button over the scrolling column; the button is declared last, so it is
    // drawn on top.
    Box(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 50.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.img_purchase_header),
                    contentDescription = null,
                    modifier = Modifier
                        .height(83.dp)
                        .padding(start = 60.dp),
                    contentScale = ContentScale.FillHeight
                )
                // headline
                Text(
                    text = stringResource(id = R.string.app_name),
                    modifier = Modifier.align(Alignment.Center),
                    fontSize = 30.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            BenefitItem(iconRes = R.drawable.ic_milano, textRes = R.string.count_ads)
            BenefitItem(iconRes = R.drawable.ic_cross, textRes = R.string.no_ads)
            BenefitItem(iconRes = R.drawable.ic_contrast, textRes = R.string.txt_2)

            // Tile indices must match the plans array: 0 is the week, 1 the year card and 2 the
            // month.
            Row(
                modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                PlanOption(
                    periodRes = R.string.purchase_period_week,
                    price = plans.getOrNull(0)?.formattedPrice ?: "",
                    selected = selectedIndex == 0,
                    modifier = Modifier.padding(end = 6.dp),
                    onClick = { onPlanClick(0) }
                )
                // Its weight of 0.4 against the two 0.3 options gives the card 40% of the row
                // width that remains after padding.
                PlanCard(
                    price = plans.getOrNull(1)?.priceSummary ?: "",
                    selected = selectedIndex == 1,
                    onClick = { onPlanClick(1) }
                )
                PlanOption(
                    periodRes = R.string.purchase_period_month,
                    price = plans.getOrNull(2)?.formattedPrice ?: "",
                    selected = selectedIndex == 2,
                    modifier = Modifier.padding(start = 6.dp),
                    onClick = { onPlanClick(2) }
                )
            }

            // Launches the currently selected plan through the same path as tapping a tile.
            Button(
                onClick = {
                    val plan = plans.getOrNull(selectedIndex)
                    if (plan != null) findActivity(context)?.let { launchBillingFlow(it, plan.skuDetails) }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = accentColor,
                    contentColor = Color.Black
                )
            ) {
                // The trial label needs both conditions: with showFreeTrial true but the week plan
                // selected, the button still reads Continue.
                Text(
                    text = if (showFreeTrial && selectedIndex == 1) "Start Free Trial" else "Continue",
                    fontWeight = FontWeight.Bold
                )
            }

            // Lowers the content alpha so the summary and the privacy link look secondary.
            CompositionLocalProvider(LocalContentAlpha provides secondaryAlpha()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Stays blank until the plans load.
                    Text(text = plans.getOrNull(selectedIndex)?.priceSummary ?: "", style = MaterialTheme.typography.caption)
                    TermsLink(titleRes = R.string.privacy_policy, onClick = navToPrivacy)
                }
            }
        }

        IconButton(onClick = onBackClick) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}

/**
 * Adds the inner tile padding after the caller's modifier, so the padding sits inside any border
 * the caller applies.
 */
@Composable
fun Highlight(selected: Boolean, modifier: Modifier, content: @Composable () -> Unit) {
    Column(
        modifier = modifier.padding(horizontal = 6.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Text and Icon children that read LocalContentColor by default pick up accentColor when
        // selected and gray otherwise.
        CompositionLocalProvider(LocalContentColor provides if (selected) accentColor else Color.Gray) {
            content()
        }
    }
}

/**
 * Featured yearly tile, with fixed headline texts and a badge on top of its border.
 */
@Composable
fun RowScope.PlanCard(price: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .weight(0.4f, true)
            .padding(horizontal = 6.dp)
            .clickable(onClick = onClick)
    ) {
        Highlight(
            selected = selected,
            modifier = Modifier
                .fillMaxWidth()
                .composed {
                    border(
                        width = 1.dp,
                        color = if (selected) accentColor else Color.Gray,
                        shape = RoundedCornerShape(8.dp)
                    )
                }
        ) {
            Text(text = "3 Days", fontWeight = FontWeight.Black, style = MaterialTheme.typography.h6)
            CompositionLocalProvider(
                LocalTextStyle provides TextStyle(fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
            ) {
                Text(text = "Year")
            }
            PriceText(text = price)
        }
        // Declared after Highlight, so the badge draws over the border. It is centred on the top
        // edge and raised 6dp to straddle the border line.
        Text(
            text = "POPULAR",
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-6).dp)
                .background(if (selected) accentColor else Color.Gray, RoundedCornerShape(50))
                .padding(horizontal = 10.dp, vertical = 1.dp),
            color = MaterialTheme.colors.onError,
            style = MaterialTheme.typography.overline
        )
    }
}

/**
 * Smaller side tile. The caller's modifier comes first, so its spacing padding lies outside the
 * clickable and bordered area.
 */
@Composable
fun RowScope.PlanOption(
    @StringRes periodRes: Int,
    price: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Highlight(
        selected = selected,
        modifier = modifier
            .weight(0.3f, true)
            .clickable(onClick = onClick)
            .composed {
                border(
                    width = 1.dp,
                    color = if (selected) accentColor else Color.Gray,
                    shape = RoundedCornerShape(8.dp)
                )
            }
    ) {
        Text(text = "1", fontWeight = FontWeight.Black, style = MaterialTheme.typography.h6)
        Text(text = stringResource(id = periodRes), fontWeight = FontWeight.Black, style = MaterialTheme.typography.h6)
        PriceText(text = price)
    }
}

// Single-line text that shrinks its font until it fits, drawn only once it does.
@Composable
fun PriceText(text: String) {
    val initialStyle = MaterialTheme.typography.h6
    var textStyle by remember { mutableStateOf(initialStyle) }
    // Keeps the text hidden until a layout fits, so the intermediate oversized sizes are never
    // drawn.
    var readyToDraw by remember { mutableStateOf(false) }
    Text(
        text = text,
        modifier = Modifier.drawWithContent {
            // Layout still runs while this skips drawing, which lets onTextLayout keep measuring.
            if (readyToDraw) drawContent()
        },
        fontWeight = FontWeight.Bold,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            if (result.didOverflowWidth) {
                // Each overflow cuts the size by 10% and the new style forces another layout. For
                // example, 20sp becomes 18sp and then 16.2sp until the text fits on one line.
                textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
            } else {
                // The text and the shrunk size are kept by remember without a key, so a later
                // price reuses the current size.
                readyToDraw = true
            }
        },
        style = textStyle
    )
}

/**
 * One benefit row: an accent-tinted icon followed by its text.
 */
@Composable
fun BenefitItem(@DrawableRes iconRes: Int, @StringRes textRes: Int) {
    Row(
        modifier = Modifier.padding(bottom = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier.padding(end = 12.dp),
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = accentColor
        )
        Text(text = stringResource(textRes))
    }
}

/**
 * Walks the baseContext chain of ContextWrappers and returns the first Activity. A
 * ContextThemeWrapper around an Activity yields that Activity. When the walk reaches a base that
 * is not a ContextWrapper, the result is null.
 */
fun findActivity(context: Context): Activity? {
    var currentContext = context
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) return currentContext
        currentContext = currentContext.baseContext
    }
    return null
}
