package vpn

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The VPN server choice: automatic, or the server with id vpnServerId. The caller picks the id.
 */
@Entity(tableName = "VpnSelectedServer")
data class VpnSelectedServer(
    @PrimaryKey val id: Long,
    val isAutoSelect: Boolean,
    val vpnServerId: String,
)
