package recommend

/**
 * The one row the recommend list shows while it has no books yet: it holds nothing, the binder
 * draws a loading line for it.
 */
class RecommendItem
