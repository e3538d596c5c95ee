// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), not in this build: signing in
// needs Google Play services and Google's servers, which aren't here. The sign-in screen ends at once,
// cancelled; no account is ever signed in. (Task and Status come from the served play-services libraries.)
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    private GoogleSignInAccount(String id, String idToken) {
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
