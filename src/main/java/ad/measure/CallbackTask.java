/*
 * Wraps an Android AsyncTask that returns a string. The task shares a JsonProvider with its
 * subclasses and reports completion to one optional TaskListener. Subclasses do their work in
 * doInBackground; if they override onPostExecute, they must call super so the listener is still
 * notified.
 */
package ad.measure;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class CallbackTask extends AsyncTask<Object, Void, String> {

    public interface TaskListener {
        void onTaskFinished(CallbackTask task);
    }

    public interface JsonProvider {
        JSONObject getJson();
        void setJson(JSONObject json);
    }

    protected final JsonProvider callback;
    private TaskListener listener;

    public CallbackTask(JsonProvider callback) {
        this.callback = callback;
    }

    public void setListener(TaskListener l) {
        listener = l;
    }

    /**
     * Runs the task with no arguments on the given executor instead of the AsyncTask default, and
     * like any AsyncTask an instance can be started only once.
     */
    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) listener.onTaskFinished(this);
    }
}
