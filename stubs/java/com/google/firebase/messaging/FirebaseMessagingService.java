// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not in this build: it
// needs a configured FirebaseApp and Google's push servers, which aren't here. The token is one of its
// own, made on this machine; messages reach the service only when whoever plays the host delivers them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service extends this. The host calls onMessageReceived / onNewToken on it.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
