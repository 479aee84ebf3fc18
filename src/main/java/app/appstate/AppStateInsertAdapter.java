/*
 * Turns an AppStateItem into an INSERT of all fifteen AppStateItem columns for Room's insertion
 * adapter: createQuery supplies the SQL and bind fills its placeholders in column order.
 */
package app.appstate;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class AppStateInsertAdapter extends EntityInsertionAdapter {
    public AppStateInsertAdapter(final RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is 0 is inserted without
        // an explicit key value; OR ABORT makes a constraint violation fail the statement with an
        // error.
        return "INSERT OR ABORT INTO `AppStateItem` (`appStateItemId`,`startUpTimes`,`latestStartupTime`,`isShowHelp`,`playTimes`,`imageViewTimes`,`mainScreenADShowTs`,`downloadScreenADShowTs`,`createDownloadTimes`,`lastClipData`,`privateFolderPwd`,`vpnFreeMs`,`downloadSucceedTimes`,`rated`,`clickHintModalState`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final Object entity) {
        // The raw entity is cast, so passing anything but an AppStateItem throws
        // ClassCastException.
        final app.appstate.AppStateItem appStateItem = (app.appstate.AppStateItem) entity;
        stmt.bindLong(1, appStateItem.appStateItemId);
        stmt.bindLong(2, appStateItem.startUpTimes);
        stmt.bindLong(3, appStateItem.latestStartupTime);
        final int _tmp;
        // The boolean is bound as 1 for true and 0 for false.
        _tmp = appStateItem.isShowHelp ? 1 : 0;
        stmt.bindLong(4, (long) _tmp);
        stmt.bindLong(5, appStateItem.playTimes);
        stmt.bindLong(6, appStateItem.imageViewTimes);
        // Nullable fields bind SQL NULL explicitly; the boxed Long is unboxed only after the null
        // check.
        if (appStateItem.mainScreenADShowTs == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, (long) appStateItem.mainScreenADShowTs);
        }
        stmt.bindLong(8, appStateItem.downloadScreenADShowTs);
        stmt.bindLong(9, appStateItem.createDownloadTimes);
        if (appStateItem.lastClipData == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, appStateItem.lastClipData);
        }
        if (appStateItem.privateFolderPwd == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, appStateItem.privateFolderPwd);
        }
        stmt.bindLong(12, appStateItem.vpnFreeMs);
        stmt.bindLong(13, appStateItem.downloadSucceedTimes);
        stmt.bindLong(14, (long) appStateItem.rated);
        stmt.bindLong(15, (long) appStateItem.clickHintModalState);
    }
}
