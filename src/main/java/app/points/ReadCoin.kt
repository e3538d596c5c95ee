package app.points

/**
 * The balance defaults to zero when constructed without arguments.
 */
data class ReadCoin(
    @yb.c_2("balance") val balance: Int = 0
)
