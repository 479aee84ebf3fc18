package app.billing.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PurchaseDao {
    @Query("SELECT * FROM PurchaseItem")
    fun getAll(): Flow<List<PurchaseItem>>

    /** Every stored purchase with its state, re-emitted on each change of the table. */
    fun purchaseStates(): Flow<List<PurchaseItem>> = getAll()

    /**
     * A purchase already stored under the same orderId is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<PurchaseItem>)

    @Query("UPDATE PurchaseItem SET isAcknowledged = :acknowledged WHERE orderId = :orderId")
    suspend fun updateAcknowledged(orderId: String, acknowledged: Boolean)

    @Query("SELECT COUNT(*) FROM PurchaseItem")
    suspend fun count(): Int

    @Query("DELETE FROM PurchaseItem")
    suspend fun deleteAll()
}
