// Stand-in for the Facebook SDK (com.facebook.android:facebook-core), not in this build: a Graph API
// response. Nothing here reaches Facebook's servers, so the responses the stand-in makes carry an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookException error;

    public GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookException getError() {
        return error;
    }
}
