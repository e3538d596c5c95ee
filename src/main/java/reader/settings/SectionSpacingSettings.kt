package reader.settings

/**
 * Three values that ascend in the order compact, normal, comfortable.
 */
object SectionSpacingSettings {
    //紧凑、正常、舒适
    val sectSpaceCore = arrayOf(1.2f, 1.3f, 2.0f)
}
