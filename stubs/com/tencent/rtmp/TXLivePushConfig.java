// Stand-in for Tencent's live SDK: a pusher's settings, kept as given.
package com.tencent.rtmp;

public class TXLivePushConfig {
    boolean touchFocus = true;
    boolean enableAEC;

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void enableAEC(boolean enableAEC) {
        this.enableAEC = enableAEC;
    }
}
