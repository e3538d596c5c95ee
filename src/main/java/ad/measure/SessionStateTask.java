/*
 * Publishes a JSON state, stamped with the task's timestamp, to each live ad session whose id is
 * in the captured set. Unlike the event task, it never reads or updates the provider's stored
 * JSON, so every state it is given is published.
 */
package ad.measure;

import java.util.HashSet;

import org.json.JSONObject;

import omidcore.AdSessionManager;
import adsession.AdSession;

public class SessionStateTask extends SessionTask {

    public SessionStateTask(JsonProvider callback, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(callback, sessionIds, payload, timestamp);
    }

    private void publishSessionState(String sessionState) {
        AdSessionManager sessionManager = AdSessionManager.getInstance();
        if (sessionManager != null) {
            for (AdSession session : sessionManager.getSessions()) {
                if (sessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().publishState(sessionState, timestamp);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Publishing before super means the listener fires only after every matching session has
        // received the state.
        publishSessionState(result);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Object... objects) {
        return payload.toString();
    }
}
