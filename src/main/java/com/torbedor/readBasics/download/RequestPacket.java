/*
 * Serializable holder for a request's URL, string headers, object arguments and a POST flag, with
 * headers and arguments kept in hash maps.
 */
package com.torbedor.readBasics.download;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestPacket implements Serializable {

    public final static int POST = 1000;
    public final static int GET = 1001;
    private static final long serialVersionUID = 5923428928478619075L;
    public String mUrl;
    public Map<String, Object> mArguments = new HashMap<String, Object>();
    public Map<String, String> mHeaders = new HashMap<String, String>();
    /**
     * Defaults to false, so a packet means GET until setIsPost(true).
     */
    private boolean mPost = false;



    public String getHeader(String key) {
        return mHeaders.get(key);
    }

    /**
     * Adding an existing key replaces its value, and getHeader returns null for a header that was
     * never added.
     */
    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public Object getArgument(String key) {
        return mArguments.get(key);
    }

    public void addArgument(String key, Object value) {
        mArguments.put(key, value);
    }

    public boolean isIsPost() {
        return mPost;
    }

    public void setIsPost(boolean isPost) {
        this.mPost = isPost;
    }
}
