/*
 * Declares analytics calls for identity changes, anonymous-id reset and JSON events from JS.
 */
package web.bridge2;

import org.json.JSONObject;

/**
 * 数据统计
 */
public interface AnalyticsTracker {

    void identify();

    void login();

    void logout();

    void resetAnonymousId();

    void trackEvent(JSONObject jsDataJson);
}
