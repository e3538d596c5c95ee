/*
 * Gson model that keeps the "actions" JSON field as a raw string.
 */
package app.actions;

import com.google.gson.annotations.SerializedName;

public class ActionHolder {

    @SerializedName("actions")
    public String actions;

}
