// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not in this build: it
// needs a configured FirebaseApp and Google's push servers, which aren't here. The token is one of its
// own, made on this machine; messages reach the service only when whoever plays the host delivers them.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message. The host builds it from a Bundle of string data, as FCM delivers it.
 */
public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
