package app.torrevik.viewmodel

// The browser's tab view model as the tab tasks import it.
typealias TabsViewModel = com.pririno.app.torrevik.viewmodel.TabsViewModel
