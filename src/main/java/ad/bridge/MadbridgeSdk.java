package ad.bridge;

import android.content.Context;

import omidcore.SdkConfig;
import omidcore.ContextHolder;
import omidcore.SdkLifecycle;
import omidcore.SdkSession;
import omidcore.SdkTracker;

import omidcore.Preconditions;
import omidcore.SdkLogger;
import omidcore.SdkNetwork;
import omidcore.SdkStorage;

public class MadbridgeSdk {
  private boolean initialized;

  private void checkContext(Context context) {
    Preconditions.checkNotNull(context, "Application Context cannot be null");
  }

  String getVersion() {
    return "1.4.13-M" + "madbridge";
  }

  /**
   * The context is checked on every call, but only the first call runs the init chain. The flag is
   * set before the inits, so a failing init still leaves it marked initialized.
   */
  void initialize(final Context c) {
    checkContext(c);
    if (!isInitialized()) {
      setInitialized(true);
      ContextHolder.getInstance().init(c);
      SdkConfig.getInstance().init(c);
      SdkLogger.init(c);
      SdkNetwork.init(c);
      SdkStorage.init(c);
      SdkSession.getInstance().init(c);
      SdkTracker.getInstance().init(c);
      SdkLifecycle.getInstance().init(c);
    }
  }

  void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  boolean isInitialized() {
    return initialized;
  }

  /**
   * Only stops the tracker. The initialized flag stays true.
   */
  void release() {
    Preconditions.checkState();
    SdkTracker.getInstance().stop();
  }
}
