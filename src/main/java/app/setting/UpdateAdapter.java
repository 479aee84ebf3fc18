/*
 * Rewrites every column of an existing AppSettingItem row chosen by id. createQuery supplies an
 * UPDATE with fourteen SET placeholders and one WHERE placeholder, and bind fills all fifteen from
 * the item in order. AppSettingDaoImpl.update calls it inside a transaction and returns its
 * affected row count.
 */
package app.setting;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        AppSettingItem appSettingItem = (AppSettingItem) o;
        // Placeholder 1 sets the id column to the same id that placeholder 15 matches, so the key
        // never changes through this adapter.
        supportSQLiteStatement.bindLong(1, appSettingItem.appSettingItemId);
        String locale = appSettingItem.locale;
        // A null string binds SQL NULL, overwriting any stored value; the same holds for the other
        // text columns.
        if (locale == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, locale);
        }
        String homePage = appSettingItem.homePage;
        if (homePage == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, homePage);
        }
        String downloadPath = appSettingItem.downloadPath;
        if (downloadPath == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, downloadPath);
        }
        supportSQLiteStatement.bindLong(5, appSettingItem.hideActionBarBtnLabel ? 1 : 0);
        supportSQLiteStatement.bindLong(6, appSettingItem.wifiOnly ? 1 : 0);
        supportSQLiteStatement.bindLong(7, appSettingItem.syncToGallery ? 1 : 0);
        supportSQLiteStatement.bindLong(8, appSettingItem.blockAds ? 1 : 0);
        String searchEngine = appSettingItem.searchEngine;
        if (searchEngine == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, searchEngine);
        }
        supportSQLiteStatement.bindLong(10, appSettingItem.savePwd ? 1 : 0);
        String theme = appSettingItem.theme;
        if (theme == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, theme);
        }
        supportSQLiteStatement.bindLong(12, appSettingItem.receivePush ? 1 : 0);
        supportSQLiteStatement.bindLong(13, appSettingItem.vpn ? 1 : 0);
        supportSQLiteStatement.bindLong(14, appSettingItem.isEEA ? 1 : 0);
        // This is the WHERE key: if no row has this id, nothing is updated and the count is 0.
        supportSQLiteStatement.bindLong(15, appSettingItem.appSettingItemId);
    }

    public UpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // OR ABORT means a constraint violation fails the whole statement rather than skipping or
        // replacing rows.
        return "UPDATE OR ABORT `AppSettingItem` SET `appSettingItemId` = ?,`locale` = ?,`homePage` = ?,`downloadPath` = ?,`hideActionBarBtnLabel` = ?,`wifiOnly` = ?,`syncToGallery` = ?,`blockAds` = ?,`searchEngine` = ?,`savePwd` = ?,`theme` = ?,`receivePush` = ?,`vpn` = ?,`isEEA` = ? WHERE `appSettingItemId` = ?";
    }
}
