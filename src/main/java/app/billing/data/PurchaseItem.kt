package app.billing.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One Play purchase as stored in the PurchaseItem table; skus holds the product ids joined with
 * commas.
 */
@Entity(tableName = "PurchaseItem")
data class PurchaseItem(
    @JvmField
    @PrimaryKey @ColumnInfo(name = "orderId") val orderId: String,
    @JvmField
    @ColumnInfo(name = "packageName") val packageName: String,
    @JvmField
    @ColumnInfo(name = "purchaseState") val purchaseState: Int,
    @JvmField
    @ColumnInfo(name = "purchaseTime") val purchaseTime: Long,
    @JvmField
    @ColumnInfo(name = "purchaseToken") val purchaseToken: String,
    @JvmField
    @ColumnInfo(name = "signature") val signature: String,
    @JvmField
    @ColumnInfo(name = "isAcknowledged") val isAcknowledged: Boolean,
    @JvmField
    @ColumnInfo(name = "isAutoRenewing") val isAutoRenewing: Boolean,
    @JvmField
    @ColumnInfo(name = "skus") val skus: String,
)
