// Stand-in for uni-app's Weex host (no registry serves it): one page instance over a Context.
package com.taobao.weex;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Where the host hands a global event to the page; this stand-in has no page and logs it. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.i("WXSDKInstance", eventName + " " + params);
    }
}
