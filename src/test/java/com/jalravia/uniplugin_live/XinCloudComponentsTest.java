/*
 * Tests XinCloudPusherComponent through direct calls, not through Page.call. It checks the licence
 * read from the app's meta-data, the camera preview setup, the refused start, the pause, resume
 * and stop calls, and the events the pusher sends. showWithMocks captures the first pusher and
 * push config built during show. A plain show keeps the stub pusher, which opens no camera and
 * always refuses to push. The last test checks pause and resume on XinCloudPlayerComponent, with
 * only the player mocked.
 */
package com.jalravia.uniplugin_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** XinCloudPusherComponent's JS methods, preview and events, and the pause and resume that XinCloudPlayerComponent adds. */
@RunWith(RobolectricTestRunner.class)
public class XinCloudComponentsTest {
    /**
     * The answer expected from methods that have no pusher code to report.
     */
    private static final Map<String, Object> NO_HINT = Map.of("code", 1, "msg", "无提示");
    /**
     * The fixed message sent with any failing start code; -1 and -5 both carry it.
     */
    private static final String REFUSED = "-1启动失败 -5 检查licences";

    private final Page page = new Page();
    private XinCloudPusherComponent component;
    private TXLivePusher pusher;
    private TXLivePushConfig config;

    /** Builds the pusher component with a mock pusher and config in place of the SDK's. */
    private void showWithMocks() throws Exception {
        // As in the player tests, the mocks stay usable after the block, and get(0) throws if show
        // built nothing.
        try (MockedConstruction<TXLivePusher> pushers = mockConstruction(TXLivePusher.class);
             MockedConstruction<TXLivePushConfig> configs = mockConstruction(TXLivePushConfig.class)) {
            component = page.show(XinCloudPusherComponent.class);
            pusher = pushers.constructed().get(0);
            config = configs.constructed().get(0);
        }
    }

    @Test
    public void viewPreviewsTheCameraWithTheLicenceFromMetaData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TXLiveBase licence = mock(TXLiveBase.class);
        // getInstance returns the mock only while this static mock is open, so both shows must
        // happen inside it.
        try (MockedStatic<TXLiveBase> base = mockStatic(TXLiveBase.class)) {
            base.when(TXLiveBase::getInstance).thenReturn(licence);
            page.show(XinCloudPusherComponent.class);
            // Without the two meta-data keys the component must not set a licence.
            verify(licence, never()).setLicence(any(), any(), any());
            Bundle metaData = new Bundle();
            metaData.putString("tencentrtc:licenceKey", "key");
            metaData.putString("tencentrtc:licenceURL", "https://localhost/licence");
            // Changes the package info that Robolectric serves, so the component's later meta-data
            // lookup finds both keys.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            showWithMocks();
            // The url comes before the key in setLicence.
            verify(licence).setLicence(app, "https://localhost/licence", "key");
        }
        // These are the preview settings expected: touch focus off, beauty style 0 with every
        // level at 5, and the camera previewed into the host view.
        verify(config).setTouchFocus(false);
        verify(pusher).setConfig(config);
        verify(pusher).setPushListener(component);
        verify(pusher).setBeautyFilter(0, 5, 5, 5);
        verify(pusher).startCameraPreview(component.getHostView());
    }

    @Test
    public void enableAECSetsThePushConfig() throws Exception {
        showWithMocks();
        component.enableAEC(true);
        verify(config).enableAEC(true);
    }

    @Test
    public void startPusherIsRefusedWithoutLicence() throws Exception {
        component = page.show(XinCloudPusherComponent.class);
        // The stub pusher refuses an rtmp url with -5 and an empty one with -1, and the component
        // passes the code through with the same message.
        component.startPusher("rtmp://localhost/live/demo", page.callback);
        assertEquals(Map.of("code", -5, "msg", REFUSED), page.answer);
        component.startPusher("", page.callback);
        assertEquals(Map.of("code", -1, "msg", REFUSED), page.answer);
    }

    @Test
    public void stopPauseAndResumeReachThePusher() throws Exception {
        showWithMocks();
        // A null callback must be tolerated. This call is also the first of the two stopPusher
        // calls verified below.
        component.stopPusher(null);
        component.pause(page.callback);
        verify(pusher).pausePusher();
        assertEquals(NO_HINT, page.answer);
        // Clearing answer proves that each later callback really fires.
        page.answer = null;
        component.resume(page.callback);
        verify(pusher).resumePusher();
        assertEquals(NO_HINT, page.answer);
        page.answer = null;
        component.stopPusher(page.callback);
        verify(pusher, times(2)).stopPusher();
        assertEquals(NO_HINT, page.answer);
    }

    @Test
    public void destroyStopsPushingFirst() throws Exception {
        showWithMocks();
        component.destroy();
        verify(pusher).stopPusher();
        // Destroy must stop the push, stop the preview with the last frame cleared, and drop the
        // host view.
        verify(pusher).stopCameraPreview(true);
        assertNull(component.getHostView());
    }

    @Test
    public void pushEventsReachThePage() throws Exception {
        component = page.show(XinCloudPusherComponent.class);
        // Sent during show: the stub pusher sends event 1003 as soon as the preview starts. The
        // component forwards it under this name, with tag "onNetStatus" and a msg of "1003--"
        // followed by the Bundle text.
        Map<String, Object> opened = page.events.get("PusherOnPlayEvent");
        assertEquals("onNetStatus", opened.get("tag"));
        assertTrue((String) opened.get("msg"), ((String) opened.get("msg")).startsWith("1003--Bundle["));
        Bundle status = new Bundle();
        status.putInt("NET_SPEED", 800);
        // onNetStatus is called directly, and the Bundle text must reach the page unchanged.
        component.onNetStatus(status);
        assertEquals(Map.of("tag", "onNetStatus", "msg", status.toString()), page.events.get("PusherOnNetStatus"));
    }

    @Test
    public void playerPausesAndResumes() throws Exception {
        // Only the player is mocked here; the play config is the stub's.
        try (MockedConstruction<TXLivePlayer> players = mockConstruction(TXLivePlayer.class)) {
            XinCloudPlayerComponent player = page.show(XinCloudPlayerComponent.class);
            player.pause(page.callback);
            verify(players.constructed().get(0)).pause();
            assertEquals(NO_HINT, page.answer);
            page.answer = null;
            player.resume(page.callback);
            verify(players.constructed().get(0)).resume();
            assertEquals(NO_HINT, page.answer);
        }
    }
}
