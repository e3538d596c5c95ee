/*
 * Returns its JSON snapshot as a string without consulting the callback, then on the main thread
 * publishes it as a state event, with the stored timestamp, to each session from AdSessionManager
 * whose id is in the task's set, before notifying the listener.
 */
package app.task;

import java.util.HashSet;

import adsession.AdSession;
import omidcore.AdSessionManager;

import org.json.JSONObject;

public class SessionStateTask extends SessionTask {
    public SessionStateTask(JsonTaskCallback jsonTaskCallback, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(jsonTaskCallback, sessionIds, data, timestamp);
    }

    private void publishSessionEvent(String state) {
        AdSessionManager manager = AdSessionManager.getInstance();
        if (manager != null) {
            for (AdSession session : manager.getSessions()) {
                if (this.sessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().publishState(state, this.timestamp);
                }
            }
        }
    }

    @Override
    protected void notifyListener(String result) {
        // Unlike the start task, this publishes even an empty or null result.
        publishSessionEvent(result);
        super.notifyListener(result);
    }

    protected String toJsonString(Object... params) {
        return this.data.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return toJsonString(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((String) result);
    }
}
