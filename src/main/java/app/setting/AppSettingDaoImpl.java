package app.setting;

import android.database.Cursor;

import java.util.concurrent.Callable;

import p4.d0_2;
import p4.g_2;
import p4.y_2;

public final class AppSettingDaoImpl implements SettingStore {
    public final y_2 database;
    public final UpdateAdapter updateAdapter;

    public AppSettingDaoImpl(y_2 roomDatabase) {
        this.database = roomDatabase;
        new InsertAdapter(roomDatabase);
        new DeleteAdapter(roomDatabase);
        this.updateAdapter = new UpdateAdapter(roomDatabase);
    }

    @Override
    public final nl.f_2<AppSettingItem> observe() {
        // The query takes no bound arguments; it is released only in the finalizer below.
        final d0_2 query = d0_2.a("SELECT * FROM AppSettingItem", 0);
        return g_2.a(this.database, new String[]{"AppSettingItem"}, new Callable<AppSettingItem>() {
            @Override
            public AppSettingItem call() throws Exception {
                Cursor cursor = s4.b_2.b(AppSettingDaoImpl.this.database, query, false);
                try {
                    // Indices are looked up by column name, so the SELECT * column order is not
                    // relied on.
                    int appSettingItemIdColumn = s4.a_2.b(cursor, "appSettingItemId");
                    int localeColumn = s4.a_2.b(cursor, "locale");
                    int homePageColumn = s4.a_2.b(cursor, "homePage");
                    int downloadPathColumn = s4.a_2.b(cursor, "downloadPath");
                    int hideActionBarBtnLabelColumn = s4.a_2.b(cursor, "hideActionBarBtnLabel");
                    int wifiOnlyColumn = s4.a_2.b(cursor, "wifiOnly");
                    int syncToGalleryColumn = s4.a_2.b(cursor, "syncToGallery");
                    int blockAdsColumn = s4.a_2.b(cursor, "blockAds");
                    int searchEngineColumn = s4.a_2.b(cursor, "searchEngine");
                    int savePwdColumn = s4.a_2.b(cursor, "savePwd");
                    int themeColumn = s4.a_2.b(cursor, "theme");
                    int receivePushColumn = s4.a_2.b(cursor, "receivePush");
                    int vpnColumn = s4.a_2.b(cursor, "vpn");
                    int isEEAColumn = s4.a_2.b(cursor, "isEEA");
                    AppSettingItem appSettingItem = null;
                    // Only the first row is read; an empty table yields null rather than a default
                    // item.
                    if (cursor.moveToFirst()) {
                        long appSettingItemId = cursor.getLong(appSettingItemIdColumn);
                        // Text columns keep SQL NULL as null. Boolean columns are stored as
                        // integers, and any nonzero value reads as true.
                        String locale = cursor.isNull(localeColumn) ? null : cursor.getString(localeColumn);
                        String homePage = cursor.isNull(homePageColumn) ? null : cursor.getString(homePageColumn);
                        String downloadPath = cursor.isNull(downloadPathColumn) ? null : cursor.getString(downloadPathColumn);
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
                    // Closed in finally so the cursor is released even if reading a column throws.
                    cursor.close();
                }
            }

            // The same query object serves every call, so it is released only once this Callable
            // is finalized.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public final Object update(final AppSettingItem item, sk.c_2<? super Integer> continuation) {
        return g_2.b(this.database, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // o() sits in finally so it always follows c(), even if the update throws; t() is
                // reached only when updateAdapter.e returns normally.
                AppSettingDaoImpl.this.database.c();
                try {
                    int i2 = 0;
                    // The result is exactly what updateAdapter.e returns for this one item.
                    int e = i2 + AppSettingDaoImpl.this.updateAdapter.e(item);
                    AppSettingDaoImpl.this.database.t();
                    return e;
                } finally {
                    AppSettingDaoImpl.this.database.o();
                }
            }
        }, continuation);
    }


}
