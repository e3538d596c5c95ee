// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.parser;

/**
 * A decoded reading position; the app only names the type (positions travel as strings, see core).
 */
public class Positon {
}
