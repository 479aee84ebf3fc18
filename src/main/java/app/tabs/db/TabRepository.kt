package app.tabs.db

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Suspend calls run on ioDispatcher. At most one stored tab is current: storing a selected tab
 * clears the flag on the others first.
 */
class TabRepository(
    val tabDao: TabDao,
    val ioDispatcher: CoroutineDispatcher,
) {
    /** The same dispatcher under the name the tab tasks use. */
    val dispatcher: CoroutineDispatcher get() = ioDispatcher

    /** The same lookup under the name the tab tasks call. */
    suspend fun getById(id: Long): SiteInfo? = getSiteInfo(id)

    suspend fun getSiteInfo(id: Long): SiteInfo? = withContext(ioDispatcher) {
        tabDao.findById(id)
    }

    /**
     * All stored tabs in id order, that is in the order they were opened.
     */
    suspend fun getAllSiteInfos(): List<SiteInfo> = withContext(ioDispatcher) {
        tabDao.getAllOrdered()
    }

    /**
     * Returns the new tab's id.
     */
    suspend fun insertSiteInfo(siteInfo: SiteInfo): Long = withContext(ioDispatcher) {
        tabDao.insert(siteInfo)
    }

    /**
     * Stores the tab as the only current one and returns its id.
     */
    suspend fun insertSelectedSiteInfo(siteInfo: SiteInfo): Long = withContext(ioDispatcher) {
        tabDao.resetCurrentTab()
        tabDao.insert(siteInfo)
    }

    suspend fun updateSiteInfo(siteInfo: SiteInfo): Int = withContext(ioDispatcher) {
        if (siteInfo.selected) {
            tabDao.resetCurrentTab()
        }
        tabDao.update(siteInfo)
    }

    suspend fun deleteSiteInfo(id: Long) = withContext(ioDispatcher) {
        tabDao.deleteById(id)
    }

    /**
     * Replaces every stored tab by the given one and returns its id.
     */
    suspend fun resetSiteInfos(siteInfo: SiteInfo): Long = withContext(ioDispatcher) {
        tabDao.deleteAll()
        tabDao.insert(siteInfo)
    }
}
