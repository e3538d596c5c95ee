// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * Key codes and actions; UICore.onKey takes their ordinals.
 */
public class JNIEnum {
    public enum KeyAction {
        KeyAction_Unknow,
        KeyAction_Down,
        KeyAction_Up
    }

    public enum KeyCode {
        KeyCode_Unknow,
        Keycode_Back,
        KeyCode_Search,
        KeyCode_Menu,
        KeyCode_Volume_Up,
        KeyCode_Volume_Down
    }
}
