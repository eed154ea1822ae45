/*
 * Runs a camera push stream as a Weex component whose host view is a TXCloudVideoView. Building
 * the view first reads the licence from the app's manifest meta-data and registers it. It then
 * configures a TXLivePusher and starts the camera preview at once, before any push. Script starts,
 * pauses, resumes or stops pushing and hears back through kept-alive callbacks, while push events
 * and network status are broadcast as global events.
 */
package com.jalravia.uniplugin_live;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class XinCloudPusherComponent extends WXComponent<TXCloudVideoView> implements ITXLivePushListener {
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    private TXCloudVideoView mCloudVideoView;  // 视频预览 View
    /**
     * Both licence fields are set only in getIntLicence and stay null if the meta-data is missing
     * or the package lookup fails.
     */
    private String licenceURL; // 获取到的 licence url
    private String licenceKey; // 获取到的 licence key


    public XinCloudPusherComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public XinCloudPusherComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * getIntLicence runs before the pusher is created, so any licence found is registered by then;
     * touch focus off and beauty filter (0, 5, 5, 5) are fixed here.
     */
    @Override
    protected TXCloudVideoView initComponentHostView(@NonNull final Context context) {
        getIntLicence();
        mCloudVideoView = new TXCloudVideoView(context);
        mCloudVideoView.setVisibility(View.VISIBLE);

        mLivePusher = new TXLivePusher(context);
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setTouchFocus(false);
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setPushListener(this);
        mLivePusher.setBeautyFilter(0, 5, 5, 5);
        // Preview starts with the view, so the camera is live while the component exists, not only
        // while pushing.
        mLivePusher.startCameraPreview(mCloudVideoView);
        return mCloudVideoView;
    }

    /**
     * Edits the stored config only; setConfig is not called again here.
     */
    @JSMethod
    public void enableAEC(boolean state) {
        mLivePushConfig.enableAEC(state);
    }

    /**
     * A startPusher result of 0 gives the success text; any other code, such as -1 or -5, gives
     * one fixed failure text that names both. The raw code is also returned.
     */
    @JSMethod(uiThread = false)
    public void startPusher(String url, @Nullable JSCallback callback) {
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        int startPusher = mLivePusher.startPusher(url);
        stringObjectHashMap.put("msg", startPusher == 0 ? "成功" : "-1启动失败 -5 检查licences");
        stringObjectHashMap.put("code", startPusher);
        if (callback != null) {
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    @JSMethod(uiThread = false)
    public void stopPusher(@Nullable JSCallback callback) {
        mLivePusher.stopPusher();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("code", 1);
        stringObjectHashMap.put("msg", "无提示");
        // destroy() calls this without a callback
        if (callback != null) {
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    /**
     * Unlike startPusher and stopPusher, resume and pause are declared on the UI thread; both
     * report code 1 unconditionally.
     */
    @JSMethod(uiThread = true)
    public void resume(@Nullable JSCallback callback) {
        mLivePusher.resumePusher();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("code", 1);
        stringObjectHashMap.put("msg", "无提示");
        if (callback != null) {
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    @JSMethod(uiThread = true)
    public void pause(@Nullable JSCallback callback) {
        mLivePusher.pausePusher();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("code", 1);
        stringObjectHashMap.put("msg", "无提示");
        if (callback != null) {
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    @Override
    public void destroy() {
        // Stops pushing and the camera preview before the base class tears the component down,
        // while mLivePusher is still set.
        stopPusher(null);
        mLivePusher.stopCameraPreview(true);
        super.destroy();
    }

    /**
     * Reads the values under tencentrtc:licenceKey and tencentrtc:licenceURL from the
     * application's meta-data and passes them to TXLiveBase. A missing key yields null, and
     * setLicence is skipped entirely when there is no meta-data.
     */
    private void getIntLicence() {
        String pkgName;
        ApplicationInfo appInfo = null;
        try {
            PackageManager pkgManager = getContext().getPackageManager();
            pkgName = getContext().getPackageName();
            appInfo = pkgManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                licenceKey = (String) appInfo.metaData.get("tencentrtc:licenceKey");
                licenceURL = (String) appInfo.metaData.get("tencentrtc:licenceURL");
                TXLiveBase.getInstance().setLicence(getContext(), licenceURL, licenceKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only printed; view creation carries on without
            // registering a licence.
            e.printStackTrace();
        }
    }


    /**
     * The message joins the event code and the bundle text with --; for example, code 1002 gives
     * 1002-- followed by the bundle text. It is sent as PusherOnPlayEvent.
     */
    @Override
    public void onPushEvent(int eventCode, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", "onNetStatus");
        params.put("msg", eventCode + "--" + bundle.toString());
        getInstance().fireGlobalEventCallback("PusherOnPlayEvent", params);
    }

    /**
     * Sends the whole status bundle as text under msg, as PusherOnNetStatus.
     */
    @Override
    public void onNetStatus(Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", "onNetStatus");
        params.put("msg", bundle.toString());
        getInstance().fireGlobalEventCallback("PusherOnNetStatus", params);
    }
}
