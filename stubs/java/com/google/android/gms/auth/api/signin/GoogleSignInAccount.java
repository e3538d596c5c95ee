// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), not in this build: signing in
// needs Google Play services and Google's servers, which aren't here. The sign-in screen signs in with the
// phone's own Google account (Android's AccountManager, type com.google) when it has one, else it ends
// cancelled. (Task and Status come from the served play-services libraries.)
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
