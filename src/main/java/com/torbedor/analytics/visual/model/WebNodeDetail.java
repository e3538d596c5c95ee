/*
 * Plain public-field holder for one node: index, xpath, title, url, child nodes, weight and
 * display flags.
 */
package com.torbedor.analytics.visual.model;

import java.util.List;

public class WebNodeDetail {
    public int index = -1;
    public String xpath;
    public String title;
    public String url;
    public List<WebNodeInfo.Node> children;
    public float weight;//权重配置
    //节点是否隐藏
    public boolean hidden = false;

    //是否选中
    public boolean selected;
}
