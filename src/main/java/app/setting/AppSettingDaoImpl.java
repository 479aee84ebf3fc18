/*
 * Reads and updates AppSettingItem rows through Room. observe turns a SELECT into a Flow that Room
 * re-runs whenever that table changes, mapping the first row, or null when there is none, into an
 * AppSettingItem. update runs the update adapter inside a transaction on Room's coroutine executor
 * and returns the affected row count. Both methods route all their database work through the
 * database passed to the constructor.
 */
package app.setting;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class AppSettingDaoImpl implements SettingStore {
    /**
     * Shared by the observe callable and the update transaction; all database work goes through
     * this instance.
     */
    public final RoomDatabase database;
    /**
     * Binds all fourteen columns plus the WHERE key for update.
     */
    public final UpdateAdapter updateAdapter;

    public AppSettingDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        new InsertAdapter(roomDatabase);
        new DeleteAdapter(roomDatabase);
        this.updateAdapter = new UpdateAdapter(roomDatabase);
    }

    @Override
    public final Flow<AppSettingItem> observe() {
        // The query takes zero bind arguments. The same query object is reused on every re-run of
        // the callable and is released only in finalize.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AppSettingItem", 0);
        // false means the query is not wrapped in a transaction. The table array tells Room which
        // table's invalidation re-triggers call and emits again.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"AppSettingItem"}, new Callable<AppSettingItem>() {
            @Override
            public AppSettingItem call() throws Exception {
                Cursor cursor = DBUtil.query(AppSettingDaoImpl.this.database, query, false, null);
                try {
                    // Column indexes are looked up by name on each run, so column order in the
                    // table does not matter. A missing column throws before any row is read.
                    int appSettingItemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "appSettingItemId");
                    int localeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "locale");
                    int homePageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "homePage");
                    int downloadPathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int hideActionBarBtnLabelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hideActionBarBtnLabel");
                    int wifiOnlyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "wifiOnly");
                    int syncToGalleryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncToGallery");
                    int blockAdsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "blockAds");
                    int searchEngineColumn = CursorUtil.getColumnIndexOrThrow(cursor, "searchEngine");
                    int savePwdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "savePwd");
                    int themeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "theme");
                    int receivePushColumn = CursorUtil.getColumnIndexOrThrow(cursor, "receivePush");
                    int vpnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "vpn");
                    int isEEAColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isEEA");
                    AppSettingItem appSettingItem = null;
                    // Only the first row is mapped; an empty table makes the flow emit null.
                    if (cursor.moveToFirst()) {
                        long appSettingItemId = cursor.getLong(appSettingItemIdColumn);
                        // Text columns turn SQL NULL into Java null.
                        String locale = cursor.isNull(localeColumn) ? null : cursor.getString(localeColumn);
                        String homePage = cursor.isNull(homePageColumn) ? null : cursor.getString(homePageColumn);
                        String downloadPath = cursor.isNull(downloadPathColumn) ? null : cursor.getString(downloadPathColumn);
                        // Booleans are stored as integers: any nonzero value, such as 1 or 2,
                        // reads as true, and 0 reads as false.
                        boolean hideActionBarBtnLabel = cursor.getInt(hideActionBarBtnLabelColumn) != 0;
                        boolean wifiOnly = cursor.getInt(wifiOnlyColumn) != 0;
                        boolean syncToGallery = cursor.getInt(syncToGalleryColumn) != 0;
                        boolean blockAds = cursor.getInt(blockAdsColumn) != 0;
                        String searchEngine = cursor.isNull(searchEngineColumn) ? null : cursor.getString(searchEngineColumn);
                        boolean savePwd = cursor.getInt(savePwdColumn) != 0;
                        String theme = cursor.isNull(themeColumn) ? null : cursor.getString(themeColumn);
                        boolean receivePush = cursor.getInt(receivePushColumn) != 0;
                        boolean vpn = cursor.getInt(vpnColumn) != 0;
                        boolean isEEA = cursor.getInt(isEEAColumn) != 0;
                        appSettingItem = new AppSettingItem(appSettingItemId, locale, homePage, downloadPath, hideActionBarBtnLabel, wifiOnly, syncToGallery, blockAds, searchEngine, savePwd, theme, receivePush, vpn, isEEA);
                    }
                    return appSettingItem;
                } finally {
                    // Runs in finally, so an exception during mapping does not leave the cursor
                    // open.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing the query here rather than after each call keeps it usable for every
                // later emission of the flow.
                query.release();
            }
        });
    }

    @Override
    public final Object update(final AppSettingItem item, Continuation<? super Integer> continuation) {
        // true asks Room to run the callable in its transaction context. The Object return follows
        // the Kotlin suspend convention, so the row count arrives through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // endTransaction() sits in finally so it always follows beginTransaction(), even if
                // the update throws; setTransactionSuccessful() is reached only when
                // updateAdapter.handle returns normally.
                AppSettingDaoImpl.this.database.beginTransaction();
                try {
                    // The result is exactly what updateAdapter.handle returns for this one item.
                    int updatedRows = AppSettingDaoImpl.this.updateAdapter.handle(item);
                    AppSettingDaoImpl.this.database.setTransactionSuccessful();
                    return updatedRows;
                } finally {
                    AppSettingDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }


}
