// Stand-in for the analytics SDK's visual-tracking model (a Sensors Analytics build), whose classes are not in the
// source and which no served package has: the node type that WebNodeDetail lists as its children.
package com.torbedor.analytics.visual.model;

public class WebNodeInfo {
    public static class Node {
    }
}
