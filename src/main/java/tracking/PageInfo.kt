package tracking

/**
 * Marks a screen as a tracked page: BaseStateFragment and BaseStateViewActivity send the page
 * resume event and add its page name and type to every event only for screens that carry it.
 */
interface PageInfo
