/*
 * Clears the provider's stored JSON and returns a null result, so a listening queue still moves on
 * to its next task.
 */
package ad.measure;

public class EmptyTask extends CallbackTask {

    public EmptyTask(JsonProvider callback) {
        super(callback);
    }

    @Override
    protected String doInBackground(Object... objects) {
        callback.setJson(null);
        return null;
    }
}
