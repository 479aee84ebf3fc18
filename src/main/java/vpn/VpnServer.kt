package vpn

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A VPN server row of the VpnServer table.
 */
@Entity(tableName = "VpnServer")
data class VpnServer(
    @PrimaryKey val id: String,
    val address: String,
    val ip: String,
    val port: Int,
    val typ: Int,
    val country: String,
    val name: String,
    val status: Int,
    val protocol: Int,
)
