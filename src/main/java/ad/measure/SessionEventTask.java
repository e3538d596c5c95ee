/*
 * Sends a JSON event to the ad sessions whose ids were captured at construction. It skips the
 * event when SdkNetwork reports the payload as already sent, compared with the provider's last
 * stored JSON. The check and the store run on the worker thread; publishing happens in
 * onPostExecute, and the base class then notifies the listener.
 */
package ad.measure;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import omidcore.AdSessionManager;
import adsession.AdSession;
import omidcore.SdkNetwork;

public class SessionEventTask extends SessionTask {

    public SessionEventTask(JsonProvider callback, HashSet<String> sessionIds, JSONObject payload, long timestamp) {
        super(callback, sessionIds, payload, timestamp);
    }

    private void publishSessionEvent(String sessionEvent) {
        AdSessionManager sessionManager = AdSessionManager.getInstance();
        if (sessionManager != null) {
            for (AdSession session : sessionManager.getSessions()) {
                if (sessionIds.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().publishEvent(sessionEvent, timestamp);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result means the payload counted as already sent, so nothing is published and
        // only the listener is notified.
        if (!TextUtils.isEmpty(result)) publishSessionEvent(result);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Object... objects) {
        if (SdkNetwork.isAlreadySent(payload, callback.getJson())) {
            return null;
        } else {
            callback.setJson(payload);
            return payload.toString();
        }
    }
}
