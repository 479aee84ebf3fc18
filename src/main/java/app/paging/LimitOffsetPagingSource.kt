package app.paging

import android.database.Cursor
import androidx.annotation.NonNull
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * A LIMIT/OFFSET-based [androidx.paging.PagingSource] that executes queries provided by
 * [sourceQuery] in [db] object and invalidates itself when the queried tables change.
 *
 * @param [sourceQuery] The query used to load pages from this source.
 * @param [db] The database used to run queries.
 */
internal abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {
    // -1 until the first load has counted the items.
    private val itemCount: AtomicInteger = AtomicInteger(-1)

    /**
     * Kept as a field because the tracker holds observers only weakly; without this reference it
     * could be collected and stop invalidating.
     */
    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    internal val registered = AtomicBoolean(false)

    override val jumpingSupported: Boolean
        get() = true

    @NonNull
    abstract fun convertRows(cursor: Cursor): List<Value>

    private fun queryPage(params: LoadParams<Int>, itemCount: Int): LoadResult.Page<Int, Value> {
        val key = params.key ?: 0
        // Prepend with key 5 and loadSize 20 gives limit 5 and offset 0, so the page ends just
        // before the key.
        val limit = when (params) {
            is LoadParams.Prepend -> if (key < params.loadSize) {
                key // Only return the items before the key.
            } else {
                params.loadSize
            }
            is LoadParams.Append,
            is LoadParams.Refresh -> params.loadSize
        }
        val offset = when (params) {
            is LoadParams.Prepend -> {
                if (key < params.loadSize) {
                    0 // When less items remain than requested, will only return remaining.
                } else {
                    key - params.loadSize // Load the page that ends right before the key.
                }
            }
            is LoadParams.Append -> key
            is LoadParams.Refresh -> if (key >= itemCount) {
                // If loading beyond the end, return the last items.
                maxOf(0, itemCount - params.loadSize)
            } else {
                // Otherwise start at the key.
                key
            }
        }

        val sqLiteQuery = RoomSQLiteQuery.acquire(
            """
                SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $limit OFFSET $offset
            """.trimIndent(),
            sourceQuery.argCount
        )

        // The wrapped SQL keeps the source placeholders, so the same arguments bind unchanged.
        sqLiteQuery.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(sqLiteQuery)
        val data = try {
            convertRows(cursor)
        } finally {
            cursor.close()
            // Runs even when convertRows throws, so the cursor and pooled query are never leaked.
            sqLiteQuery.release()
        }
        val nextPosToLoad = offset + data.size
        return LoadResult.Page(
            data = data,
            prevKey = when {
                offset <= 0 || data.isEmpty() -> null
                else -> offset
            },
            nextKey = when {
                // A short page or reaching the counted total ends appending.
                data.isEmpty() || data.size < limit || nextPosToLoad >= itemCount -> null
                else -> nextPosToLoad
            },
            itemsBefore = offset,
            itemsAfter = maxOf(0, itemCount - nextPosToLoad)
        )
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val initialLoadSize = state.config.initialLoadSize
        // Centres the refresh on the anchor: anchor 50 with initialLoadSize 60 gives key 20;
        // anchor 5 gives 0.
        return maxOf(0, anchorPosition - initialLoadSize / 2)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> = withContext(
        db.queryExecutor.asCoroutineDispatcher()
    ) {
        // compareAndSet makes sure the observer is added once, even when loads run concurrently.
        if (registered.compareAndSet(false, true)) {
            db.invalidationTracker.addWeakObserver(observer)
        }

        val tempCount = itemCount.get()
        if (tempCount < 0) {
            // The count and the first page are read in one transaction, so itemsAfter and nextKey
            // match the rows actually loaded.
            db.withTransaction {
                // Count the rows of the source query before loading the first page.
                val countQuery = RoomSQLiteQuery.acquire(
                    "SELECT COUNT(*) FROM ( ${sourceQuery.sql} )",
                    sourceQuery.argCount
                )
                countQuery.copyArgumentsFrom(sourceQuery)
                val countCursor = db.query(countQuery)
                val count = try {
                    // An empty cursor counts as zero rows.
                    if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
                } finally {
                    countCursor.close()
                    countQuery.release()
                }

                val initialLoad = queryPage(params, count)
                val tracker = db.invalidationTracker
                tracker.refreshVersionsSync()
                // Flushing pending table changes here makes invalidate() fire before the result is
                // returned, so a page read during a write comes back as INVALID.
                tracker.refreshRunnable.run()

                if (invalid) {
                    @Suppress("UNCHECKED_CAST")
                    InvalidResultHolder.INVALID as LoadResult<Int, Value>
                } else {
                    // Stored only for a valid load, so an invalidated first load counts again next
                    // time.
                    itemCount.set(count)
                    initialLoad
                }
            }
        } else {
            val loadResult = queryPage(params, tempCount)
            val tracker = db.invalidationTracker
            tracker.refreshVersionsSync()
            tracker.refreshRunnable.run()

            if (invalid) {
                @Suppress("UNCHECKED_CAST")
                InvalidResultHolder.INVALID as LoadResult<Int, Value>
            } else {
                loadResult
            }
        }
    }
}
