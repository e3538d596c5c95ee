// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), not in this build: signing in
// needs Google Play services and Google's servers, which aren't here. The sign-in screen signs in with the
// phone's own Google account (Android's AccountManager, type com.google) when it has one, else it ends
// cancelled. (Task and Status come from the served play-services libraries.)
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * Opens the stand-in sign-in screen, which answers with the phone's Google account, or RESULT_CANCELED.
     */
    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    /**
     * The stand-in keeps no session (each sign-in reads the phone's account again), so signing out is done at once.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
