/*
 * Declares no members of its own; it only extends BaseMarker.
 */
package app.base

interface ActionMarker : BaseMarker
