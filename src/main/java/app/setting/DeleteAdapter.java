/*
 * Deletes an AppSettingItem row by id, binding only the item's id into the single placeholder.
 */
package app.setting;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object o) {
        // The cast throws ClassCastException for anything other than an AppSettingItem.
        supportSQLiteStatement.bindLong(1, ((AppSettingItem) o).appSettingItemId);
    }

    public DeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `AppSettingItem` WHERE `appSettingItemId` = ?";
    }
}
