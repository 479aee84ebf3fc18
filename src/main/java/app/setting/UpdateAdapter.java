package app.setting;

import p4.k_2;
import p4.y_2;
import u4.f_2;

public final class UpdateAdapter extends k_2 {
    @Override
    public final void d(f_2 supportSQLiteStatement, Object o) {
        AppSettingItem appSettingItem2 = (AppSettingItem) o;
        supportSQLiteStatement.X(1, (long) appSettingItem2.itemId);
        String locale = appSettingItem2.locale;
        if (locale == null) {
            supportSQLiteStatement.c0(2);
        } else {
            supportSQLiteStatement.S(2, locale);
        }
        String homePage = appSettingItem2.homePage;
        if (homePage == null) {
            supportSQLiteStatement.c0(3);
        } else {
            supportSQLiteStatement.S(3, homePage);
        }
        String downloadPath = appSettingItem2.downloadPath;
        if (downloadPath == null) {
            supportSQLiteStatement.c0(4);
        } else {
            supportSQLiteStatement.S(4, downloadPath);
        }
        supportSQLiteStatement.X(5, appSettingItem2.hideActionBarBtnLabel ? 1 : 0);
        supportSQLiteStatement.X(6, appSettingItem2.wifiOnly ? 1 : 0);
        supportSQLiteStatement.X(7, appSettingItem2.syncToGallery ? 1 : 0);
        supportSQLiteStatement.X(8, appSettingItem2.blockAds ? 1 : 0);
        String searchEngine = appSettingItem2.searchEngine;
        if (searchEngine == null) {
            supportSQLiteStatement.c0(9);
        } else {
            supportSQLiteStatement.S(9, searchEngine);
        }
        supportSQLiteStatement.X(10, appSettingItem2.savePwd ? 1 : 0);
        String theme = appSettingItem2.theme;
        if (theme == null) {
            supportSQLiteStatement.c0(11);
        } else {
            supportSQLiteStatement.S(11, theme);
        }
        supportSQLiteStatement.X(12, appSettingItem2.receivePush ? 1 : 0);
        supportSQLiteStatement.X(13, appSettingItem2.vpn ? 1 : 0);
        supportSQLiteStatement.X(14, appSettingItem2.isEEA ? 1 : 0);
        // Index 15 is the WHERE key, so itemId is bound twice and the row is matched by that same
        // id.
        supportSQLiteStatement.X(15, (long) appSettingItem2.itemId);
    }

    public UpdateAdapter(y_2 roomDatabase) {
        super(roomDatabase, 0);
    }

    @Override
    public final String b() {
        // Every column is rewritten, the id included. OR ABORT fails the statement on a constraint
        // conflict.
        return "UPDATE OR ABORT `AppSettingItem` SET `appSettingItemId` = ?,`locale` = ?,`homePage` = ?,`downloadPath` = ?,`hideActionBarBtnLabel` = ?,`wifiOnly` = ?,`syncToGallery` = ?,`blockAds` = ?,`searchEngine` = ?,`savePwd` = ?,`theme` = ?,`receivePush` = ?,`vpn` = ?,`isEEA` = ? WHERE `appSettingItemId` = ?";
    }
}
