// Stand-in for uni-app's Weex host: the page's JS callback handed to a component method.
package com.taobao.weex.bridge;

/**
 * Weex's interface also declares invoke; only invokeAndKeepAlive exists here.
 */
public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
