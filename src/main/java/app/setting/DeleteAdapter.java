package app.setting;

import p4.k_2;
import p4.y_2;
import u4.f_2;

public final class DeleteAdapter extends k_2 {
    @Override
    public final void d(f_2 supportSQLiteStatement, Object o) {
        // itemId fills the single placeholder in the WHERE clause.
        supportSQLiteStatement.X(1, (long) ((AppSettingItem) o).itemId);
    }

    public DeleteAdapter(y_2 roomDatabase) {
        super(roomDatabase, 0);
    }

    @Override
    public final String b() {
        return "DELETE FROM `AppSettingItem` WHERE `appSettingItemId` = ?";
    }
}
