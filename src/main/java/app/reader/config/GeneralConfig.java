/*
 * Holds screen orientation and night-mode flags read through the shared ReaderConfigAccess
 * accessor. When keys are absent the defaults are 2, false and false. Each setter updates its
 * field and writes the same key back, keeping memory and storage in step.
 */
package app.reader.config;

import app.book2.ReaderConfigAccess;

public class GeneralConfig {
    public int screenOrientation;
    public boolean nightMode;
    public boolean autoNightMode;

    public static final GeneralConfig load() {
        GeneralConfig config = new GeneralConfig();
        ReaderConfigAccess.Accessor accessor = ReaderConfigAccess.accessor;
        config.screenOrientation = accessor.getInt("ScreenOrientation", 2);
        config.autoNightMode = accessor.getBoolean("AutoNightMode", false);
        // The night flag is stored under the key EnableNight, which both load() and changeNight()
        // use.
        config.nightMode = accessor.getBoolean("EnableNight", false);
        return config;
    }

    public void changeNight(boolean nightMode) {
        this.nightMode = nightMode;
        ReaderConfigAccess.accessor.setBoolean("EnableNight", nightMode);
    }

    public void enableAutoNightMode(boolean enable) {
        this.autoNightMode = enable;
        ReaderConfigAccess.accessor.setBoolean("AutoNightMode", enable);
    }
}
