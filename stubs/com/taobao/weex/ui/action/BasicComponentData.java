// Stand-in for uni-app's Weex host: what the page says of a component (its ref, type and parent).
package com.taobao.weex.ui.action;

public class BasicComponentData {
    /**
     * Ref, type and parent are dropped here; Weex keeps them.
     */
    public BasicComponentData(String ref, String type, String parentRef) {
    }
}
