package app.actions;

import yb.c_2;

/**
 * Holds a single public string field that callers read and write directly.
 */
public class ActionHolder {

    @c_2("actions")
    public String actions;

}
