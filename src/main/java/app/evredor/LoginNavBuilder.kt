/*
 * Sets navigation options for the private-files route: it pops back to the matching showLogin
 * route and reuses that screen if it is already on top.
 */
package app.evredor

import androidx.navigation.NavOptionsBuilder

class LoginNavBuilder(
    val showLogin: Boolean,
) : (NavOptionsBuilder) -> Unit {

    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("files/private?showLogin=$showLogin")
        builder.launchSingleTop = true
    }
}
