package com.jalravia.uniplugin_live;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The start: does uni-app's host part for the three components, over the stand-ins in stubs/, and
 * prints what the page hears. Run: mvn -q test -Dtest=LiveExample [-Durl=... -Dtype=... -Dfull=...
 * -Daec=... -Dpush=...]. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveExample {
    /**
     * Overrides the global-event hook so that each event a component sends to the page is printed
     * instead of logged.
     */
    private final WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication()) {
        @Override
        public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
            System.out.println("event " + eventName + " " + params);
        }
    };

    /**
     * Makes a callback that tags each answer with the component's class and the method name, so
     * the printed lines can be told apart.
     */
    private static JSCallback print(WXComponent<?> component, String method) {
        return data -> System.out.println(component.getClass().getSimpleName() + "." + method + " -> " + data);
    }

    @Test
    public void run() {
        String url = System.getProperty("url", "rtmp://localhost/live/demo");
        // Integer.getInteger gives the default 1 when the property is unset or not a number.
        int type = Integer.getInteger("type", 1);
        // Boolean.getBoolean is true only when the property is set to "true", ignoring case, so
        // "full" defaults to false.
        boolean full = Boolean.getBoolean("full");
        // Echo cancellation defaults to on, since the fallback string is "true".
        boolean aec = Boolean.parseBoolean(System.getProperty("aec", "true"));
        String push = System.getProperty("push", "rtmp://localhost/live/demo");

        LivePlayerComponent live = new LivePlayerComponent(page, null, new BasicComponentData("1", "live-player", "0"));
        // createView must come first: it builds the host view and, as the tests show, the player
        // that the later calls use.
        live.createView();
        live.enableAEC(aec);
        live.startPlay(url, type, print(live, "startPlay"));
        live.change(full, print(live, "change"));
        live.stopPlay(print(live, "stopPlay"));
        live.destroy();

        XinCloudPlayerComponent xin = new XinCloudPlayerComponent(page, null, new BasicComponentData("2", "xin-player", "0"));
        xin.createView();
        xin.enableAEC(aec);
        xin.startPlay(url, type, print(xin, "startPlay"));
        xin.change(full, print(xin, "change"));
        xin.pause(print(xin, "pause"));
        xin.resume(print(xin, "resume"));
        xin.stopPlay(print(xin, "stopPlay"));
        xin.destroy();

        XinCloudPusherComponent pusher = new XinCloudPusherComponent(page, null, new BasicComponentData("3", "xin-pusher", "0"));
        pusher.createView();
        pusher.enableAEC(aec);
        pusher.startPusher(push, print(pusher, "startPusher"));
        pusher.pause(print(pusher, "pause"));
        pusher.resume(print(pusher, "resume"));
        pusher.stopPusher(print(pusher, "stopPusher"));
        pusher.destroy();
    }
}
