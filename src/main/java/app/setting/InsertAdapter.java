package app.setting;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        AppSettingItem appSettingItem2 = (AppSettingItem) o;
        supportSQLiteStatement.bindLong(1, (long) appSettingItem2.appSettingItemId);
        String locale = appSettingItem2.locale;
        if (locale == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, locale);
        }

        String homePage = appSettingItem2.homePage;
        if (homePage == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, homePage);
        }

        String downloadPath = appSettingItem2.downloadPath;
        if (downloadPath == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, downloadPath);
        }
        supportSQLiteStatement.bindLong(5, appSettingItem2.hideActionBarBtnLabel ? 1 : 0);
        supportSQLiteStatement.bindLong(6, appSettingItem2.wifiOnly ? 1 : 0);
        supportSQLiteStatement.bindLong(7, appSettingItem2.syncToGallery ? 1 : 0);
        supportSQLiteStatement.bindLong(8, appSettingItem2.blockAds ? 1 : 0);

        String searchEngine = appSettingItem2.searchEngine;
        if (searchEngine == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, searchEngine);
        }

        supportSQLiteStatement.bindLong(10, appSettingItem2.savePwd ? 1 : 0);
        String theme = appSettingItem2.theme;
        if (theme == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, theme);
        }
        supportSQLiteStatement.bindLong(12, appSettingItem2.receivePush ? 1 : 0);
        supportSQLiteStatement.bindLong(13, appSettingItem2.vpn ? 1 : 0);
        supportSQLiteStatement.bindLong(14, appSettingItem2.isEEA ? 1 : 0);
    }

    public InsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores an itemId of 0 as NULL, while any other id is inserted as given. OR
        // ABORT makes a constraint conflict such as a duplicate id fail the statement.
        return "INSERT OR ABORT INTO `AppSettingItem` (`appSettingItemId`,`locale`,`homePage`,`downloadPath`,`hideActionBarBtnLabel`,`wifiOnly`,`syncToGallery`,`blockAds`,`searchEngine`,`savePwd`,`theme`,`receivePush`,`vpn`,`isEEA`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
