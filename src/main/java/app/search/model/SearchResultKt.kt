/*
 * Appends the newer page's books to the existing ones, keeping the newer page's other fields.
 */
package app.search.model

operator fun SearchResultInfo?.plus(other: SearchResultInfo): SearchResultInfo {
    if (this == null) return other
    if (searchResultList != null) {
        return other.copy(searchResultList = searchResultList!!.plus(other.searchResultList ?: emptyList()))
    }
    return other
}
