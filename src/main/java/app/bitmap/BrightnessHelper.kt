/*
 * Reads the system screen brightness settings and sets per-window brightness overrides on an
 * activity. Window changes read, modify and write back the window's layout attributes. Readings
 * come from system settings, and updateNum turns a reading into a 0..1 fraction, falling back to
 * 0.5.
 */
package app.bitmap

import android.provider.Settings
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import log.Logger
import util.AppContextHolder

/**
 * 获取屏幕亮度的工具类
 */
object BrightnessHelper {


    /**
     * 用传入的亮度来设置当前窗口亮度
     */
    fun setBrightnessToConfig(context: FragmentActivity?, value: Float = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
        val contextWindow = context?.getWindow()
        val localAttribute = contextWindow?.getAttributes()
        localAttribute?.screenBrightness = value
        // Writing the attributes back is what makes the window apply the new brightness; a null
        // activity makes every step a no-op.
        contextWindow?.setAttributes(localAttribute)
    }

    /**
     * 获取当前是手动调节还是系统自动调节
     */
    fun getBrightness(context: android.content.Context): Int {
        var brightness = 0
        try {
            if (Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE
                ) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            ) {
                // -1 marks automatic mode for callers such as updateNum, which maps it to 0.5.
                brightness = -1
            } else {
                brightness = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS
                )
                Logger.i("BB_VM", "手动模式brightness  ：" + brightness)
            }

        } catch (e: Settings.SettingNotFoundException) {
            // If the setting is missing, the method falls through and returns 0.
            e.printStackTrace()
        }
        return brightness
    }

    /**
     * Unlike getBrightness, returns the stored manual level even when automatic mode is on, and 0
     * if the setting is missing.
     */
    fun getBrightnessWithoutAuto(context: android.content.Context): Int {
        var brightness = 0
        try {
            brightness = Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS
            )
            Logger.i("BB_VM", "手动模式brightness  ：" + brightness)

        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return brightness
    }

    fun setBrightnessToSystem(context: FragmentActivity?) {
        //设置亮度为-1，即跟随系统亮度
        val window = context?.getWindow()
        val attributes = window?.getAttributes()
        attributes?.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window?.setAttributes(attributes)
    }


    /**
     * 处理进度
     */
    fun updateNum(brightness: Int): Float {
        // Looks up the framework's maximum brightness setting by name in the android package.
        val id = AppContextHolder.getResources().getIdentifier(
            "config_screenBrightnessSettingMaximum", "integer",
            "android"
        )
        val maxBrightness: Int = AppContextHolder.getResources().getInteger(id)
        Logger.i("BB_VM", "当前屏幕亮度brightness：" + brightness)
        Logger.i("BB_VM", "最大屏幕亮度：" + maxBrightness)
        // For example, 128 with a maximum of 255 gives about 0.502.
        val progress = brightness.toFloat() / maxBrightness.toFloat()
        Logger.i("BB_VM", "当前屏幕亮度进度：" + progress)
        // 出错的情况下，默认为0.5
        return if (brightness == -1) {
            0.5f
        } else {
            // 只有最大值为255且进度在0到1之间时才使用计算结果
            if (maxBrightness == 255 && !(progress > 1f || progress < 0f)) {
                progress
            } else {
                0.5f
            }
        }
    }
}
