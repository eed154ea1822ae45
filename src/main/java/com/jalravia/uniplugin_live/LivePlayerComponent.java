/*
 * Wraps a TXLivePlayer in a Weex component whose host view is a TXCloudVideoView.
 * initComponentHostView creates the view, the player and its config. Every JS method and destroy
 * then works on those fields, so they rely on the view having been built first. Script starts or
 * stops playback and switches the render layout, and gets a code and a fixed message back through
 * a kept-alive callback. Player and network events come back to script as global events.
 */
package com.jalravia.uniplugin_live;

import android.content.Context;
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
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class LivePlayerComponent extends WXComponent<TXCloudVideoView> implements ITXLivePlayListener {
    TXLivePlayer mTXLivePlayer;
    /**
     * Kept after setConfig, so startPlay and enableAEC can toggle AEC on this same object later.
     */
    TXLivePlayConfig tXLivePlayConfig;

    public LivePlayerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public LivePlayerComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Weex calls this to build the view; the cache, block-threshold and retry values set here stay
     * fixed, since no JS method changes them.
     */
    @Override
    protected TXCloudVideoView initComponentHostView(@NonNull Context context) {
        TXCloudVideoView tXCloudVideoView = new TXCloudVideoView(context);
        tXCloudVideoView.setVisibility(View.VISIBLE);
        mTXLivePlayer = new TXLivePlayer(context);
        tXLivePlayConfig = new TXLivePlayConfig();
        tXLivePlayConfig.setAutoAdjustCacheTime(true);
        tXLivePlayConfig.setCacheTime(5);
        tXLivePlayConfig.setVideoBlockThreshold(800);
        tXLivePlayConfig.setConnectRetryCount(3);
        tXLivePlayConfig.setConnectRetryInterval(3);
        tXLivePlayConfig.enableAEC(true);
        mTXLivePlayer.setConfig(tXLivePlayConfig);
        mTXLivePlayer.setPlayListener(this);
        mTXLivePlayer.setRenderMode(0);
        mTXLivePlayer.setRenderRotation(0);
        mTXLivePlayer.setPlayerView(tXCloudVideoView);
        return tXCloudVideoView;
    }

    /**
     * Only type 1 selects RTMP_ACC with AEC on; any other value, such as 0 or 2, selects FLV with
     * AEC off. The callback's code is the player's startPlay result.
     */
    @JSMethod(uiThread = true)
    public void startPlay(String url, int type, @Nullable JSCallback callback) {
        int startPlay;
        if (type == 1) {
            tXLivePlayConfig.enableAEC(true);
            startPlay = mTXLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            tXLivePlayConfig.enableAEC(false);
            startPlay = mTXLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("code", startPlay);
        stringObjectHashMap.put("msg", "无提示");
        if (callback != null) {
            // invokeAndKeepAlive keeps the callback alive, so one script callback can serve
            // repeated calls.
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    @JSMethod(uiThread = true)
    public void stopPlay(@Nullable JSCallback callback) {
        mTXLivePlayer.stopPlay(true);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("code", 1);
        stringObjectHashMap.put("msg", "无提示");
        if (callback != null) {
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    /**
     * full true restores mode 0 and rotation 0, the values set at creation; false gives mode 1
     * with rotation 270. The callback always gets code 1.
     */
    @JSMethod(uiThread = true)
    public void change(boolean full, @Nullable JSCallback callback) {

        if (full) {//全屏
            mTXLivePlayer.setRenderMode(0);
            mTXLivePlayer.setRenderRotation(0);
        } else {//原始
            mTXLivePlayer.setRenderMode(1);
            mTXLivePlayer.setRenderRotation(270);
        }
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("code", 1);
        stringObjectHashMap.put("msg", "无提示");
        if (callback != null) {
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    /**
     * Changes only the stored config; the next startPlay overwrites this setting according to its
     * type.
     */
    @JSMethod
    public void enableAEC(boolean state) {
        tXLivePlayConfig.enableAEC(state);
    }

    /**
     * Stops playback before the base teardown, then drops both references.
     */
    @Override
    public void destroy() {
        mTXLivePlayer.stopPlay(true);
        super.destroy();
        mTXLivePlayer = null;
        tXLivePlayConfig = null;
    }

    /**
     * Forwards each event as PlayOnPlayEvent with the event code under code; the bundle is not
     * sent.
     */
    @Override
    public void onPlayEvent(int eventCode, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", eventCode);
        params.put("info", "onPlayEvent");
        getInstance().fireGlobalEventCallback("PlayOnPlayEvent", params);
    }

    /**
     * The status bundle is flattened with toString and sent under code as LivePlayerOnNetStatus.
     */
    @Override
    public void onNetStatus(Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", bundle.toString());
        params.put("info", "onNetStatus");
        getInstance().fireGlobalEventCallback("LivePlayerOnNetStatus", params);
    }
}
