/*
 * Builds and serves the ordered list of bottom home tabs. On first access the init block reads tab
 * data from AppSettings and keeps it only if isValidTabList accepts it. Otherwise it installs
 * three built-in tabs, and blank names fall back to string resources. Lookups scan that list, the
 * nav-key getters fall back to per-flavor defaults, and callers set currentTab, which is then read
 * to map event positions. The reward tab's name and icon depend on the audit flag and can be
 * refreshed later through updateRewardIconResId.
 */
package app.navtab

import app.appstate.TabIds
import app.common.view.AppInfo
import app.common.view.PutUserStyle
import app.config2.HomeTabInfo
import app.device.AppContext
import app.res.R
import app.settings.AppSettings

object HomeTabManager {

    /**
     * Filled once in init and never cleared; updateRewardIconResId may change entries in place.
     */
    private val tabList = mutableListOf<HomeTabInfo>()

    /**
     * Holds whatever type string setCurrentTab was last given; nothing checks it against tabList.
     */
    private var currentTab = TAB_ID_BOOKSTORE

    fun getCurrentTab(): String = currentTab

    fun setCurrentTab(homeTabType: String) {
        currentTab = homeTabType
    }

    /**
     * Declared above init so its initializer runs first; if it were moved below init, the empty
     * initializer would overwrite a name stored by resolveRewardName during init.
     */
    private var rewardName = ""

    init {
        // A missing settings instance is treated like an empty list, which fails validation and
        // leads to the defaults.
        val homeTabData = AppSettings.instOrNull()?.homeTabData ?: mutableListOf()
        if (isValidTabList(homeTabData)) {
            // Entries with unrecognized or blank types match no branch and are dropped, so tabList
            // follows the remote order of known types only.
            homeTabData.forEach { tabInfo ->
                when (tabInfo.type) {
                    TAB_ID_BOOKSTORE -> {
                        tabList.add(
                            HomeTabInfo(
                                tabInfo.type,
                                tabInfo.navKey,
                                tabInfo.name.ifBlank { AppContext.getContext().getString(R.string.home_page_bottom_tab_novel) },
                                tabInfo.navNameI18n,
                                TabIds.TAB_BOOK_STORE
                            )
                        )
                    }

                    TAB_ID_BOOKSHELF -> {
                        tabList.add(
                            HomeTabInfo(
                                tabInfo.type,
                                tabInfo.navKey,
                                tabInfo.name.ifBlank { AppContext.getContext().getString(R.string.home_page_bottom_tab_book_shelf) },
                                tabInfo.navNameI18n,
                                TabIds.TAB_BOOK_SHELF
                            )
                        )
                    }

                    // Reward is the only branch whose name and icon vary with the audit flag
                    // instead of coming from a fixed resource.
                    TAB_ID_REWARD -> {
                        tabList.add(
                            HomeTabInfo(
                                tabInfo.type,
                                tabInfo.navKey,
                                resolveRewardName(tabInfo.name),
                                tabInfo.navNameI18n,
                                rewardIconResId()
                            )
                        )
                    }

                    TAB_ID_MINE -> {
                        tabList.add(
                            HomeTabInfo(
                                tabInfo.type,
                                tabInfo.navKey,
                                tabInfo.name.ifBlank { AppContext.getContext().getString(R.string.home_page_bottom_tab_mine) },
                                tabInfo.navNameI18n,
                                TabIds.TAB_ME
                            )
                        )
                    }

                    TAB_ID_VIP -> {
                        tabList.add(
                            HomeTabInfo(
                                tabInfo.type,
                                tabInfo.navKey,
                                tabInfo.name.ifBlank { AppContext.getContext().getString(R.string.home_page_bottom_tab_vip) },
                                tabInfo.navNameI18n,
                                TabIds.TAB_VIP
                            )
                        )
                    }
                }
            }
        } else {
            addDefaultTabs()
        }
    }

    // Remote tab data is used only if it contains a known tab type and every typed entry has a nav key.
    private fun isValidTabList(list: List<HomeTabInfo>): Boolean {
        if (list.isEmpty()) {
            return false
        }

        // Counts entries whose type is one of the five known ids; a single match is enough to pass
        // this step.
        var hasValidTabData = 0
        list.forEach { tabInfo ->
            if (tabInfo.type in listOf(
                    TAB_ID_BOOKSHELF,
                    TAB_ID_BOOKSTORE,
                    TAB_ID_REWARD,
                    TAB_ID_VIP,
                    TAB_ID_MINE
                )
            ) {
                hasValidTabData++
            }
        }

        if (hasValidTabData == 0) {
            return false
        }

        // Unknown non-blank types count here too: for example, a list of bookstore with a key plus
        // an unknown type with a blank key is rejected, and the defaults are used.
        var valid = true
        for (navInfo in list) {
            if (navInfo.type.isNotBlank()) {
                if (navInfo.navKey.isBlank()) {
                    valid = false
                }
            }
        }
        return valid
    }

    /**
     * Picks a key by build flavor and debug flag; an unrecognized flavor gets the same pair as the
     * second branch. bookStoreKey also uses it when the list has no usable key.
     */
    private fun defaultBookStoreKey(): String {
        val appInfo = AppInfo.instance
        return when (appInfo.flavor) {
            "novelpack" -> if (appInfo.debug()) "nav_book_ostor0mdy" else "nav_book_osor0mdy"
            "moonstories" -> if (appInfo.debug()) "moon_book_ostd8s3xf" else "moon_book_osd8s3xf"
            "fatednovel" -> if (appInfo.debug()) "nav_book_osax5gd1" else "nav_book_osax5gd1"

            else -> {
                if (appInfo.debug()) "moon_book_ostd8s3xf" else "moon_book_osd8s3xf"
            }
        }
    }

    /**
     * Same selection scheme as defaultBookStoreKey, used for the mine tab and by personalKey.
     */
    private fun defaultPersonalKey(): String {
        val appInfo = AppInfo.instance
        return when (appInfo.flavor) {
            "novelpack" -> if (appInfo.debug()) "channel_c04777bf" else "channel_13eed489"
            "moonstories" -> if (appInfo.debug()) "channel_1a736e9f" else "channel_968fc92a"
            "fatednovel" -> if (appInfo.debug()) "channel_59668ad3" else "channel_2bf3444b"

            else -> {
                if (appInfo.debug()) "channel_1a736e9f" else "channel_968fc92a"
            }
        }
    }

    /**
     * Installs bookshelf, bookstore and mine in that order; the bookshelf entry has an empty nav
     * key, which works here because the defaults never pass through isValidTabList.
     */
    private fun addDefaultTabs() {
        tabList.add(
            HomeTabInfo(
                TAB_ID_BOOKSHELF,
                "",
                AppContext.getContext().getString(R.string.home_page_bottom_tab_book_shelf),
                resId = TabIds.TAB_BOOK_SHELF
            )
        )

        tabList.add(
            HomeTabInfo(
                TAB_ID_BOOKSTORE,
                defaultBookStoreKey(),
                AppContext.getContext().getString(R.string.home_page_bottom_tab_novel),
                resId = TabIds.TAB_BOOK_STORE
            )
        )

        tabList.add(
            HomeTabInfo(
                TAB_ID_MINE,
                defaultPersonalKey(),
                AppContext.getContext().getString(R.string.home_page_bottom_tab_mine),
                resId = TabIds.TAB_ME
            )
        )
    }

    /**
     * A blank or null name always resolves to a string resource chosen by the audit flag. A
     * non-blank name is used and remembered only in audit mode; outside it, the genres resource
     * replaces it.
     */
    private fun resolveRewardName(name: String?): String {
        val isAuditPackage = PutUserStyle.instance.isSafeAudit()
        if (name.isNullOrBlank()) {
            return if (isAuditPackage) {
                AppContext.getContext().getString(R.string.app_reward_v2)
            } else {
                AppContext.getContext().getString(R.string.home_page_bottom_tab_genres)
            }
        }
        if (isAuditPackage) {
            rewardName = name
            return name
        } else {
            return AppContext.getContext().getString(R.string.home_page_bottom_tab_genres)
        }
    }

    /**
     * Chooses between the two reward icon ids by the same audit flag that resolveRewardName
     * checks.
     */
    private fun rewardIconResId(): Int {
        return if (PutUserStyle.instance.isSafeAudit()) {
            TabIds.TAB_REWARD_1
        } else TabIds.TAB_REWARD
    }

    const val TAB_ID_BOOKSTORE = "bookstore"
    const val TAB_ID_REWARD = "reward"
    const val TAB_ID_VIP = "vip"
    const val TAB_ID_MINE = "mine"
    const val TAB_ID_BOOKSHELF = "bookshelf"

    /**
     * Scans the whole list, so with duplicate types the last match wins; returns null when the
     * type is absent.
     */
    fun findDataByType(homeTabType: String): HomeTabInfo? {
        var navInfo: HomeTabInfo? = null
        if (tabList.isEmpty()) {
            return navInfo
        }
        tabList.forEach { tabInfo ->
            if (tabInfo.type == homeTabType) {
                navInfo = tabInfo
            }
        }
        return navInfo
    }

    /**
     * Returns -1 when the type is absent; like findDataByType, it reports the index of the last
     * duplicate.
     */
    fun findIndexByType(homeTabType: String): Int {
        var tabIndex = -1
        if (tabList.isEmpty()) {
            return tabIndex
        }
        tabList.forEachIndexed { index, tabInfo ->
            if (tabInfo.type == homeTabType) {
                tabIndex = index
            }
        }
        return tabIndex
    }

    /**
     * Uses the last bookstore entry's key and falls back to the flavor default when there is no
     * such entry or its key is blank.
     */
    val bookStoreKey: String
        get() {
            var navKey = ""
            tabList.forEach { tabInfo ->
                if (tabInfo.type == TAB_ID_BOOKSTORE) {
                    navKey = tabInfo.navKey
                }
            }
            if (navKey.isBlank()) {
                return defaultBookStoreKey()
            }
            return navKey
        }

    /**
     * Same fallback rule as bookStoreKey, applied to the mine tab.
     */
    val personalKey: String
        get() {
            var navKey = ""
            tabList.forEach { tabInfo ->
                if (tabInfo.type == TAB_ID_MINE) {
                    navKey = tabInfo.navKey
                }
            }
            if (navKey.isBlank()) {
                return defaultPersonalKey()
            }
            return navKey
        }

    /**
     * Exposes the backing mutable list itself, so callers see later in-place changes to its
     * entries.
     */
    fun getTypeList(): List<HomeTabInfo> = tabList

    /**
     * Maps currentTab to a fixed position code; bookstore and any unmatched string give 1.
     */
    fun mappingOperateEventPosition() = when (currentTab) {
        TAB_ID_MINE -> 4
        TAB_ID_BOOKSHELF -> 5
        TAB_ID_REWARD -> 2
        TAB_ID_VIP -> 6
        else -> 1
    }

    /**
     * Recomputes the reward name and icon from the stored rewardName and the current audit flag.
     * For example, if init ran in audit mode and stored a remote name, calling this after the flag
     * turns off switches the name to the genres resource and the icon to the non-audit id. While
     * auditing, passing rewardName back in leaves the name unchanged.
     */
    fun updateRewardIconResId() {
        tabList.forEach { tabInfo ->
            if (tabInfo.type == TAB_ID_REWARD) {
                tabInfo.name = resolveRewardName(rewardName)
                tabInfo.resId = rewardIconResId()
            }
        }
    }

}
