/*
 * Contract for objects that can render themselves as a JSONObject, which may fail with
 * JSONException.
 */
package reader.note;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvertible {
    public JSONObject getJSONObject() throws JSONException;
}
