/*
 * Two-state value for a panel: closed or open.
 */
package app.videoplayer.ui

enum class PanelState {
    Closed,
    Open
}
