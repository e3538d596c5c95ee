// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not in this build: it
// needs a configured FirebaseApp and Google's push servers, which aren't here. The token is one of its
// own, made on this machine; messages reach the service only when whoever plays the host delivers them.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = "standin-" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * This process's registration token; nothing is registered anywhere.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
