/*
 * Declares no members of its own; it only extends Base.
 */
package app.base

interface BaseMarker : Base
