// Stand-in for Tencent's live SDK: a player that checks what it is asked to play and tells its
// listener; no stream is fetched, decoded or drawn here.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;
    static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private ITXLivePlayListener mListener;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /** 0 when playing starts, -1 for no url, -2 for a url that does not fit the play type. */
    public int startPlay(String url, int playType) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        boolean fits = playType == PLAY_TYPE_LIVE_RTMP_ACC ? url.startsWith("rtmp://")
                : playType == PLAY_TYPE_LIVE_FLV && (url.startsWith("http://") || url.startsWith("https://"));
        if (!fits) {
            return -2;
        }
        // Events reach the listener before startPlay returns here, whereas the SDK reports them
        // later as playing goes on.
        if (mListener != null) {
            Bundle event = new Bundle();
            event.putString("EVT_MSG", "playing began");
            mListener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, event);
            Bundle status = new Bundle();
            status.putString("url", url);
            status.putInt("playType", playType);
            mListener.onNetStatus(status);
        }
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }
}
