package callback

/**
 * A callback taking three values, e.g. (view, position, item) of a click; R is what it returns.
 */
typealias TriConsumer<A, B, C, R> = (A, B, C) -> R
