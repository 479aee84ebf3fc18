/*
 * Built-in setting choices. The locale and theme options are fixed lists, and the search engine
 * options are derived from searchEngines. findSearchEngine turns a stored engine name back into a
 * SearchEngine. The search engine option values are engine names, so a value chosen from
 * searchEngineOptions can be passed straight to findSearchEngine.
 */
package app.settings

object SettingsDefaults {
    /**
     * Titles are written in each language itself, and titleNeedTrans is false.
     */
    val localeOptions = SettingOptions(
        SettingType.LOCALE,
        listOf(
            SettingOption(title = "English", value = "en"),
            SettingOption(title = "Español", value = "es"),
            SettingOption(title = "हिन्दी", value = "hi"),
            SettingOption(title = "Indonesia", value = "id"),
            SettingOption(title = "Português (Brasil)", value = "pt-BR"),
            SettingOption(title = "日本語 (日本)", value = "ja"),
            SettingOption(title = "한국어", value = "ko")
        ),
        false
    )
    /**
     * Unlike the locale and search engine options, titleNeedTrans is true here.
     */
    val themeOptions = SettingOptions(
        SettingType.THEME,
        listOf(
            SettingOption(title = "System default", value = "sys"),
            SettingOption(title = "Light", value = "light"),
            SettingOption(title = "Dark", value = "dark")
        ),
        true
    )
    val searchEngines = listOf(
        SearchEngine(
            name = "Google",
            url = "https://www.google.com/search?q=%s",
            icon = "https://www.google.com/favicon.ico"
        ),
        SearchEngine(
            name = "Ask",
            url = "https://www.ask.com/web?q=%s",
            icon = "https://www.ask.com/favicon.ico"
        ),
        SearchEngine(
            name = "Bing",
            url = "https://www.bing.com/search?q=%s",
            icon = "https://www.bing.com/sa/simg/bing_p_rr_teal_min.ico"
        ),
        SearchEngine(
            name = "Yahoo",
            url = "https://search.yahoo.com/search?p=%s&ei=UTF-8",
            icon = "https://search.yahoo.com/favicon.ico"
        ),
        SearchEngine(
            name = "StartPage",
            url = "https://www.startpage.com/search?q=%s",
            icon = "https://www.startpage.com/assets/images/favicon.ico?v=16f03771"
        ),
        SearchEngine(
            name = "DuckDuckGo",
            url = "https://duckduckgo.com/?q=%s",
            icon = "https://duckduckgo.com/favicon.ico"
        ),
        SearchEngine(
            name = "Baidu",
            url = "https://www.baidu.com/s?word=%s",
            icon = "https://sm.bdimg.com/static/wiseindex/img/favicon64.ico"
        ),
        SearchEngine(
            name = "Yandex",
            url = "https://yandex.com/search/touch/?text=%s",
            icon = "https://yastatic.net/iconostasis/_/KKii9ECKxo3QZnchF7ayZhbzOT8.png"
        )
    )
    /**
     * Equal by data class equality to the Google entry in searchEngines.
     */
    val defaultSearchEngine = SearchEngine(
        name = "Google",
        url = "https://www.google.com/search?q=%s",
        icon = "https://www.google.com/favicon.ico"
    )
    val searchEngineOptions = SettingOptions(
        SettingType.SEARCHENGINE,
        searchEngines.map { itSE ->
            val url =  itSE.url
            val index =  url.indexOf("com")
            // Both title and value are the engine name, and the trimmed URL becomes the
            // description.
            SettingOption(itSE.name, itSE.name, url.substring(0, index+3))
        },
        false
    )

    /**
     * Matches by exact name. An unknown or empty name returns defaultSearchEngine instead of null.
     */
    fun findSearchEngine(name:String): SearchEngine {
        var result = searchEngines.find { it.name == name }
        if(result==null) result = defaultSearchEngine
        return result
    }
}
