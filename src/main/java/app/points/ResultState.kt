/*
 * Closed set of load states: empty, loading, error with an optional message, or success with
 * items.
 */
package app.points

sealed class ResultState {
    class Empty : ResultState()
    class Loading : ResultState()
    class Error(val errorMsg: String? = null) : ResultState()
    class Success(val data: List<Any>?) : ResultState()
}
