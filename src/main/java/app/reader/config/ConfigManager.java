/*
 * Lazily caches one process-wide set of reader settings: the user theme store, the general
 * settings and the read settings. Each getter loads its object on first access and keeps it in the
 * singleton, so later calls share the same object until something reloads it. load() replaces the
 * read and general objects eagerly but leaves any cached theme store untouched.
 */
package app.reader.config;

import androidx.annotation.RestrictTo;

import com.torbedor.component.reader.config.Config_Read;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ConfigManager {
    private UserThemeStore userThemeStore;
    private GeneralConfig generalConfig;
    private Config_Read readConfig;
    private static ConfigManager instance = null;

    private void loadUserThemeStore() {
        userThemeStore = UserThemeStore.load();
    }

    private void loadGeneralConfig() {
        generalConfig = GeneralConfig.load();
    }

    private void loadReadConfig() {
        readConfig = Config_Read.load();
    }

    /**
     * Every caller that goes through here gets the same ConfigManager, so the cached settings
     * objects are shared state across the reader.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public UserThemeStore getConfig_UserStore() {
        if (userThemeStore == null) {
            loadUserThemeStore();
        }
        return userThemeStore;
    }

    public GeneralConfig getGeneralConfig() {
        if (generalConfig == null) {
            loadGeneralConfig();
        }
        return generalConfig;
    }

    public Config_Read getReadConfig() {
        if (readConfig == null) {
            loadReadConfig();
        }
        return readConfig;
    }

    /**
     * Reloads unconditionally, so objects handed out earlier keep their old values while later
     * getter calls see fresh ones.
     */
    public void load(){
        loadReadConfig();
        loadGeneralConfig();
    }
}
