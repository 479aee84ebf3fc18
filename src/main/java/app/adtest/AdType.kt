/*
 * Serializable pair of an ad type string and its unit id.
 */
package app.adtest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.pririno.app.ad_test.AdType")
data class AdType(
    val type: String,
    val adUnitId: String,
)
