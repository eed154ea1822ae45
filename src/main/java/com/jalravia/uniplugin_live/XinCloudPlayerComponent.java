/*
 * Wraps a TXLivePlayer in a Weex component hosted in a TXCloudVideoView. It is built the same way
 * as LivePlayerComponent and adds pause and resume. initComponentHostView creates the view, player
 * and config that every later JS method and destroy use, so it must run first. Each control method
 * reports back through a kept-alive callback with a code and a fixed message. Listener callbacks
 * are broadcast as the global events PlayOnPlayEvent and PlayOnNetStatus with tag and info keys.
 * LivePlayerComponent fires the same PlayOnPlayEvent name but puts the event code under code, so a
 * script listening for it receives both payload shapes.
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

public class XinCloudPlayerComponent extends WXComponent<TXCloudVideoView> implements ITXLivePlayListener {
    TXLivePlayer mTXLivePlayer;
    /**
     * Shared with startPlay and enableAEC, which flip AEC on it after it has been handed to the
     * player.
     */
    TXLivePlayConfig tXLivePlayConfig;

    public XinCloudPlayerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public XinCloudPlayerComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Sets adaptive caching with cache time 5, block threshold 800 and 3 retries at interval 3,
     * then binds the player to the new view; render mode 0 and rotation 0 match change(true).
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
     * type 1 plays as RTMP_ACC with AEC on; every other value, e.g. 0, plays as FLV with AEC off.
     * The code returned to script is startPlay's result.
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
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    /**
     * Declared with uiThread false, unlike startPlay, stopPlay and change; the callback code is
     * always 1 regardless of what resume does.
     */
    @JSMethod(uiThread = false)
    public void resume(@Nullable JSCallback callback) {
        mTXLivePlayer.resume();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("code", 1);
        stringObjectHashMap.put("msg", "无提示");
        if (callback != null) {
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    /**
     * Also declared with uiThread false; reports code 1 unconditionally, as resume does.
     */
    @JSMethod(uiThread = false)
    public void pause(@Nullable JSCallback callback) {
        mTXLivePlayer.pause();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("code", 1);
        stringObjectHashMap.put("msg", "无提示");
        if (callback != null) {
            callback.invokeAndKeepAlive(stringObjectHashMap);
        }
    }

    /**
     * Passes true to stopPlay, as destroy does; script always gets code 1.
     */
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
     * full true sets mode 0 with rotation 0; false sets mode 1 rotated 270.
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

    @JSMethod
    public void enableAEC(boolean state) {
        tXLivePlayConfig.enableAEC(state);
    }

    /**
     * Stops playback before the base teardown, then clears both fields.
     */
    @Override
    public void destroy() {
        mTXLivePlayer.stopPlay(true);
        super.destroy();
        mTXLivePlayer = null;
        tXLivePlayConfig = null;
    }

    /**
     * info carries only the event code; for example, event code 2004 arrives as info 2004 with tag
     * onPlayEvent.
     */
    @Override
    public void onPlayEvent(int eventCode, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", "onPlayEvent");
        params.put("info", eventCode);
        getInstance().fireGlobalEventCallback("PlayOnPlayEvent", params);
    }

    /**
     * The whole bundle goes out as one toString text under info.
     */
    @Override
    public void onNetStatus(Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", "onNetStatus");
        params.put("info", bundle.toString());
        getInstance().fireGlobalEventCallback("PlayOnNetStatus", params);
    }
}
