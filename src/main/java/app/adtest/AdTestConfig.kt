/*
 * Serializable record pairing an ad provider name with its list of ad types.
 */
package app.adtest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.pririno.app.ad_test.AdTestConfig")
/** 广告测试 Config Data Class */
data class AdTestConfig(
    val provider: String,
    val types: List<AdType>
)
