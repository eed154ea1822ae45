// Stand-in for Tencent's live SDK: it stands for the licence server, so it keeps the licence it is
// given and never grants one.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    String licenceURL;
    String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        licenceURL = url;
        licenceKey = key;
    }
}
