package app.environment;

import android.content.Context;

/**
 * What the reader and its downloader need to know about the app: the application context, the
 * root folder name on storage, the platform app id sent as X-AppId, the server host and the debug
 * switch. ReaderInitializer fills it once at start through initReader.
 */
public class AppEnvironment {

    private static final AppEnvironment instance = new AppEnvironment();

    private volatile boolean debug;
    private volatile Context applicationContext;
    private volatile String rootDirName;
    private volatile String appID;
    private volatile String hostPath;

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    public void initReader(boolean debug, Context context, String rootDirName, String appID, String hostPath) {
        this.debug = debug;
        this.applicationContext = context == null ? null : context.getApplicationContext();
        this.rootDirName = rootDirName;
        this.appID = appID;
        this.hostPath = hostPath;
    }

    public boolean isDebug() {
        return debug;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getRootDirName() {
        return rootDirName;
    }

    public String getAppID() {
        return appID;
    }

    public String getHostPath() {
        return hostPath;
    }
}
