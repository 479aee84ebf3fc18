package app.torrevik.viewmodel

// The main screen's view model as the page tasks import it.
typealias MainScreenViewModel = com.pririno.app.torrevik.viewmodel.MainScreenViewModel
