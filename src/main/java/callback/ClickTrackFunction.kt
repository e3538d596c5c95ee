package callback

/**
 * A click callback that also hands on what tracking needs: (view, position, item, extra) -> R.
 */
typealias ClickTrackFunction<A, B, C, D, R> = (A, B, C, D) -> R
