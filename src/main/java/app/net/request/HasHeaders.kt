/*
 * Marks any type that exposes a Headers view, shared by Request and Response.
 */
package app.net.request

interface HasHeaders {
    val headers: Headers
}
