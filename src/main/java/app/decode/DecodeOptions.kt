/*
 * Bundles the settings one decode runs with and gives them value semantics: equality compares all
 * twelve properties except that colorSpace is ignored below API 26, hashCode mixes the same
 * twelve, and toString prints them.
 */
package app.decode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build
import coil.request.CachePolicy
import coil.request.Parameters
import app.size.Scale
import okhttp3.Headers

/**
 * All properties are read-only, so equality and hash stay fixed after construction as long as the
 * referenced objects do not change.
 */
class DecodeOptions(
    val context: Context,
    val config: Bitmap.Config,
    val colorSpace: ColorSpace?,
    val scale: Scale,
    val allowInexactSize: Boolean,
    val allowRgb565: Boolean,
    val premultipliedAlpha: Boolean,
    val headers: Headers,
    val parameters: Parameters,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy,
) {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Below API 26 colorSpace plays no part, so two options differing only in colorSpace
        // compare equal there; from 26 on it must match, with null equal only to null.
        return other is DecodeOptions &&
            context == other.context &&
            config == other.config &&
            (Build.VERSION.SDK_INT < 26 || colorSpace == other.colorSpace) &&
            scale == other.scale &&
            allowInexactSize == other.allowInexactSize &&
            allowRgb565 == other.allowRgb565 &&
            premultipliedAlpha == other.premultipliedAlpha &&
            headers == other.headers &&
            parameters == other.parameters &&
            memoryCachePolicy == other.memoryCachePolicy &&
            diskCachePolicy == other.diskCachePolicy &&
            networkCachePolicy == other.networkCachePolicy
    }

    override fun hashCode(): Int {
        // Folds each field as result = 31 * result + hash, with a null colorSpace adding 0; for
        // example, hashes 1 then 2 give 31 * 1 + 2 = 33.
        var result = context.hashCode()
        result = 31 * result + config.hashCode()
        result = 31 * result + (colorSpace?.hashCode() ?: 0)
        result = 31 * result + scale.hashCode()
        result = 31 * result + allowInexactSize.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + premultipliedAlpha.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + parameters.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }

    override fun toString(): String {
        // The text starts with Options( and lists the fields in constructor order.
        return "Options(" +
            "context=$context, " +
            "config=$config, " +
            "colorSpace=$colorSpace, " +
            "scale=$scale, " +
            "allowInexactSize=$allowInexactSize, " +
            "allowRgb565=$allowRgb565, " +
            "premultipliedAlpha=$premultipliedAlpha, " +
            "headers=$headers, " +
            "parameters=$parameters, " +
            "memoryCachePolicy=$memoryCachePolicy, " +
            "diskCachePolicy=$diskCachePolicy, " +
            "networkCachePolicy=$networkCachePolicy)"
    }

}
