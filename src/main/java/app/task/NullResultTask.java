/*
 * Calls the callback's onResult with null on the background thread and yields a null result, so
 * its completion still notifies the listener.
 */
package app.task;

public class NullResultTask extends JsonAsyncTask {
    public NullResultTask(JsonAsyncTask.JsonTaskCallback jsonTaskCallback) {
        super(jsonTaskCallback);
    }

    protected String runTask(Object... params) {
        this.callback.onResult(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask(params);
    }
}
