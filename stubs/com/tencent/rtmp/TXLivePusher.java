// Stand-in for Tencent's live SDK: a pusher with no camera and no licence; it checks the url it is
// given and refuses to push, as the SDK does without a granted licence.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1003;

    private ITXLivePushListener mListener;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        return true;
    }

    /**
     * No camera opens in this stub: the camera-opened event is sent at once, whereas the SDK opens
     * the camera and reports it later.
     */
    public void startCameraPreview(TXCloudVideoView view) {
        if (mListener != null) {
            Bundle event = new Bundle();
            event.putString("EVT_MSG", "camera opened");
            mListener.onPushEvent(PUSH_EVT_OPEN_CAMERA_SUCC, event);
        }
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    /** -1 for a missing or non-rtmp:// url, else -5: no licence is granted here. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return -1;
        }
        return -5;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void stopPusher() {
    }
}
