/*
 * Checks that the shared Gson parser binds the server's snake_case keys onto a Points value,
 * compared with equals.
 */
package app.points

import org.junit.Assert.assertEquals
import org.junit.Test
import util.GsonUtils

class PointsJsonTest {
    @Test
    fun appGsonBindsTheServerKeysNamedBySerializedName() {
        val json = """{"balance":120,"conversion_time":1700000000,"last_conversion_bonus":15,"min_points":100}"""
        val points = GsonUtils.parseObject(json, Points::class.java)
        assertEquals(Points(120, 1700000000L, 15, 100), points)
    }
}
