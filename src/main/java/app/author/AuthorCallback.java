/*
 * Declares a callback that receives a string key, an int type and a map of string pairs.
 */
package app.author;

import java.util.Map;

public interface AuthorCallback {
    void onAuthorCallback(String key, int type, Map<String, String> kv);
}
