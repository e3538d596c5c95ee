package reader.settings

/**
 * Three values that ascend in the order compact, normal, comfortable.
 */
object LineSpacingSettings {
    //紧凑、正常、舒适
    val lineSpaceCore = arrayOf(0.5f, 0.8f, 1.1f)
}
