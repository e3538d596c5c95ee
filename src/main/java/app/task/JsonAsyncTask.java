/*
 * Base for AsyncTasks that work against a JsonTaskCallback and, once finished, report completion
 * to one optional listener. Subclasses produce a String in doInBackground; onPostExecute casts it
 * and passes it to notifyListener, which subclasses extend to act on the result before calling up.
 */
package app.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonAsyncTask extends AsyncTask {
    protected final JsonTaskCallback callback;
    private TaskCompletionListener listener;

    public interface JsonTaskCallback {
        JSONObject getData();

        void onResult(JSONObject data);
    }

    public interface TaskCompletionListener {
        void onTaskComplete(JsonAsyncTask task);
    }

    public JsonAsyncTask(JsonTaskCallback jsonTaskCallback) {
        this.callback = jsonTaskCallback;
    }

    /**
     * Only the task itself reaches the listener; the result string is not passed on.
     */
    protected void notifyListener(String result) {
        TaskCompletionListener taskCompletionListener = this.listener;
        if (taskCompletionListener != null) {
            taskCompletionListener.onTaskComplete(this);
        }
    }

    public void executeOn(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor);
    }

    public void setListener(TaskCompletionListener taskCompletionListener) {
        this.listener = taskCompletionListener;
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((String) result);
    }
}
