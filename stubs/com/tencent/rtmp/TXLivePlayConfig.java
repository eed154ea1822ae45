// Stand-in for Tencent's live SDK: a player's settings, kept as given.
package com.tencent.rtmp;

/**
 * Each setter only stores its argument; nothing in this stub reads the stored values.
 */
public class TXLivePlayConfig {
    boolean autoAdjustCacheTime;
    float cacheTime;
    int videoBlockThreshold;
    int connectRetryCount;
    int connectRetryInterval;
    boolean enableAEC;

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public void setCacheTime(float cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setVideoBlockThreshold(int videoBlockThreshold) {
        this.videoBlockThreshold = videoBlockThreshold;
    }

    public void setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
    }

    public void setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
    }

    public void enableAEC(boolean enableAEC) {
        this.enableAEC = enableAEC;
    }
}
