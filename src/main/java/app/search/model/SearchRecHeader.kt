package app.search.model

/**
 * The header row above the recommendations shown when a search finds nothing; it carries no data.
 */
class SearchRecHeader
