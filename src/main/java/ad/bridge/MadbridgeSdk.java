/*
 * Holds a one-time initialization flag and, on the first initialize call with a non-null context,
 * starts the SDK's subsystems in a fixed order; release checks state and then stops the tracker.
 */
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

  void initialize(final Context context) {
    checkContext(context);
    // The flag is set before any subsystem starts, so later calls skip all of them, and if one of
    // them throws the flag stays true.
    if (!isInitialized()) {
      setInitialized(true);
      ContextHolder.getInstance().init(context);
      SdkConfig.getInstance().init(context);
      SdkLogger.init(context);
      SdkNetwork.init(context);
      SdkStorage.init(context);
      SdkSession.getInstance().init(context);
      SdkTracker.getInstance().init(context);
      SdkLifecycle.getInstance().init(context);
    }
  }

  void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  boolean isInitialized() {
    return initialized;
  }

  void release() {
    Preconditions.checkState();
    SdkTracker.getInstance().stop();
  }
}
