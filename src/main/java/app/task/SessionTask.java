/*
 * Base for session tasks that hold a JSON payload, a timestamp and the set of session ids they
 * target.
 */
package app.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionTask extends JsonAsyncTask {
    protected final JSONObject data;
    protected final HashSet<String> sessionIds;
    protected final long timestamp;

    public SessionTask(JsonTaskCallback jsonTaskCallback, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(jsonTaskCallback);
        // Copied so that later changes to the caller's set don't change which sessions the task
        // targets.
        this.sessionIds = new HashSet<>(sessionIds);
        this.data = data;
        this.timestamp = timestamp;
    }
}
