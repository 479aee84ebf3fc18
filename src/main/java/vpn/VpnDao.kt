package vpn

import androidx.room.Dao

/**
 * The DAO of the VpnServer and VpnSelectedServer tables. No code of the app queries them yet, so
 * it declares no methods and the database hands out no instance.
 */
@Dao
interface VpnDao
