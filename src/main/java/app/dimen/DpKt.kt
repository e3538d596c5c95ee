package app.dimen

/**
 * dp to px as a plain function: getDp(16f) is 16f.getDp().
 */
fun getDp(value: Float) = value.getDp()
