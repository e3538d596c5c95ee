/*
 * Compares its JSON snapshot with the callback's current data in the background and, only when
 * they differ, passes the snapshot to onResult and returns it as a string. Back on the main
 * thread, a non-empty result is published as a start event, with the stored timestamp, to each
 * session from AdSessionManager whose id is in the task's set, before the listener is told.
 */
package app.task;

import android.text.TextUtils;

import java.util.HashSet;

import adsession.AdSession;
import omidcore.AdSessionManager;
import omidcore.JsonComparator;

import org.json.JSONObject;

public class SessionStartTask extends SessionTask {
    public SessionStartTask(JsonTaskCallback jsonTaskCallback, HashSet<String> sessionIds, JSONObject data, long timestamp) {
        super(jsonTaskCallback, sessionIds, data, timestamp);
    }

    /**
     * Does nothing when AdSessionManager returns no instance.
     */
    private void publishSessionUpdate(String state) {
        AdSessionManager manager = AdSessionManager.getInstance();
        if (manager != null) {
            for (AdSession session : manager.getSessions()) {
                if (this.sessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().publishStart(state, this.timestamp);
                }
            }
        }
    }

    @Override
    protected void notifyListener(String result) {
        if (!TextUtils.isEmpty(result)) {
            publishSessionUpdate(result);
        }
        super.notifyListener(result);
    }

    protected String sendSessionData(Object... params) {
        if (JsonComparator.isSimilar(this.data, this.callback.getData())) {
            return null;
        }
        this.callback.onResult(this.data);
        return this.data.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendSessionData(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListener((String) result);
    }
}
