package app.base

/**
 * Root of the marker interfaces in this package; it declares no members.
 */
interface Base
