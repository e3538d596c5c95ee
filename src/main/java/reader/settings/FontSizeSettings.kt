package reader.settings

object FontSizeSettings {
    val fontSizeCore = arrayOf(39, 42, 45, 48, 51, 54, 57, 60, 63, 66, 75, 86)

    // default index into fontSizeCore
    private fun computeDefLevel(): Int {
        return 6
    }

    /**
     * Index 6 selects size 57 from fontSizeCore; as a var it can be reassigned at runtime.
     */
    var DEF_LEVEL: Int = computeDefLevel()
}
