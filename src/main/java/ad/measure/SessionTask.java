/*
 * Base class for tasks that send one JSON payload with a timestamp to a fixed set of ad session
 * ids.
 */
package ad.measure;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionTask extends CallbackTask {

    protected final HashSet<String> sessionIds;
    protected final JSONObject payload;
    protected final long timestamp;

    public SessionTask(JsonProvider callback, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(callback);
        // Copies the ids so that later changes to the caller's set do not change which sessions
        // this task reaches.
        this.sessionIds = new HashSet<>(sessionIds);
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
