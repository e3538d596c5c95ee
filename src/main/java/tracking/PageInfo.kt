package tracking

/**
 * The tracked-page mark under its other name: every page implements PageInfo2, which carries the
 * page name and type that BaseStateFragment and BaseStateViewActivity add to each event.
 */
interface PageInfo
