/*
 * Declares a match test and a dispatch for a Route, each returning Boolean.
 */
package app.route

interface RouteHandler {

    fun isMatch(route: Route): Boolean

    fun dispatch(route: Route): Boolean
}
