package app.points

/**
 * All fields default to zero when constructed without arguments.
 */
data class Points(
    @yb.c_2("balance") val balance: Int = 0,
    @yb.c_2("conversion_time") val conversionTime: Long = 0,
    @yb.c_2("last_conversion_bonus") val lastConversionBonus: Int = 0,
    @yb.c_2("min_points") val minPoints: Int = 0
)
