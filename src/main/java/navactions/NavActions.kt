package navactions

/** The app's navigation actions (app.evredor.AppNavActions) as the bookmarks route imports them. */
internal typealias NavActions = app.evredor.AppNavActions
