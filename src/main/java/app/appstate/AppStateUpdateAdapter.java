/*
 * Builds the UPDATE that Room's update adapter runs for a full AppStateItem, rewriting all fifteen
 * columns of the row whose appStateItemId matches; bind fills the SET values in column order, then
 * the id once more for the WHERE clause.
 */
package app.appstate;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class AppStateUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public AppStateUpdateAdapter(final RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // appStateItemId is set to its own value, so the key never changes; OR ABORT fails the
        // statement on a constraint violation rather than skipping the row.
        return "UPDATE OR ABORT `AppStateItem` SET `appStateItemId` = ?,`startUpTimes` = ?,`latestStartupTime` = ?,`isShowHelp` = ?,`playTimes` = ?,`imageViewTimes` = ?,`mainScreenADShowTs` = ?,`downloadScreenADShowTs` = ?,`createDownloadTimes` = ?,`lastClipData` = ?,`privateFolderPwd` = ?,`vpnFreeMs` = ?,`downloadSucceedTimes` = ?,`rated` = ?,`clickHintModalState` = ? WHERE `appStateItemId` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement stmt, final Object entity) {
        final app.appstate.AppStateItem appStateItem = (app.appstate.AppStateItem) entity;
        stmt.bindLong(1, appStateItem.appStateItemId);
        stmt.bindLong(2, appStateItem.startUpTimes);
        stmt.bindLong(3, appStateItem.latestStartupTime);
        final int _tmp;
        // Same encodings as the insert adapter: the boolean as 1 or 0, null fields as SQL NULL.
        _tmp = appStateItem.isShowHelp ? 1 : 0;
        stmt.bindLong(4, (long) _tmp);
        stmt.bindLong(5, appStateItem.playTimes);
        stmt.bindLong(6, appStateItem.imageViewTimes);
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
        // Placeholder 16 is the WHERE key; left unbound it would compare against NULL and match no
        // row.
        stmt.bindLong(16, appStateItem.appStateItemId);
    }
}
