/*
 * Opens named SharedPreferences in private mode on a background thread and returns a Future, so
 * callers block only when they call get.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class PrefsLoader {
  /**
   * A single thread per loader runs requests one after another, in the order they are submitted.
   */
  private final Executor executor = Executors.newSingleThreadExecutor();

  Future<SharedPreferences> loadPrefs(final Context context,
      final String preferencesName) {
    Callable<SharedPreferences> prefsCallable =
        new PrefsCallable(context, preferencesName);
    FutureTask<SharedPreferences> prefsTask =
        new FutureTask<>(prefsCallable);
    // The same FutureTask is run by the executor and returned, so the caller waits on the task
    // that does the work.
    executor.execute(prefsTask);
    return prefsTask;
  }

  private static class PrefsCallable implements Callable<SharedPreferences> {
    private final Context context;
    private final String preferencesName;

    PrefsCallable(final Context context, final String preferencesName) {
      this.context = context;
      this.preferencesName = preferencesName;
    }

    @Override
    public SharedPreferences call() {
      return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
  }
}
