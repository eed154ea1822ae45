/*
 * Runs every test once for LivePlayerComponent and once for XinCloudPlayerComponent, so the two
 * classes must keep the same JS methods, view setup and fields. Most tests use showWithMocks to
 * capture the player and config the component builds, then check the calls made on them. Tests
 * that use a plain show keep the stub player, so the answer codes and events come from the stub's
 * url check. Only playerEventsReachThePage expects the two classes to differ, in their event names
 * and keys.
 */
package com.jalravia.uniplugin_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.taobao.weex.ui.component.WXComponent;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.List;
import java.util.Map;

/** LivePlayerComponent's JS methods, view and events, which XinCloudPlayerComponent shares. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerComponentsTest {
    /**
     * The answer expected from methods that have no player code to report: code 1 with a fixed
     * message.
     */
    private static final Map<String, Object> NO_HINT = Map.of("code", 1, "msg", "无提示");

    /**
     * The name pattern puts each class into the test names, so a failure shows which player broke.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> players() {
        return List.of(new Object[]{LivePlayerComponent.class}, new Object[]{XinCloudPlayerComponent.class});
    }

    private final Class<? extends WXComponent<TXCloudVideoView>> type;
    private final Page page = new Page();
    private WXComponent<TXCloudVideoView> component;
    private TXLivePlayer player;
    private TXLivePlayConfig config;

    public PlayerComponentsTest(Class<? extends WXComponent<TXCloudVideoView>> type) {
        this.type = type;
    }

    /** Builds the component with a mock player and config in place of the SDK's. */
    private void showWithMocks() throws Exception {
        // Constructions are replaced by mocks only inside this block, but the mocks it captures
        // can still be stubbed and verified after it closes. get(0) throws if show built no player
        // or config.
        try (MockedConstruction<TXLivePlayer> players = mockConstruction(TXLivePlayer.class);
             MockedConstruction<TXLivePlayConfig> configs = mockConstruction(TXLivePlayConfig.class)) {
            component = page.show(type);
            player = players.constructed().get(0);
            config = configs.constructed().get(0);
        }
    }

    @Test
    public void viewDrawsOneConfiguredPlayer() throws Exception {
        showWithMocks();
        // These are the settings expected at build time: automatic cache time, a cache of 5, a
        // block threshold of 800, 3 retries 3 apart, and echo cancellation on.
        verify(config).setAutoAdjustCacheTime(true);
        verify(config).setCacheTime(5);
        verify(config).setVideoBlockThreshold(800);
        verify(config).setConnectRetryCount(3);
        verify(config).setConnectRetryInterval(3);
        verify(config).enableAEC(true);
        verify(player).setConfig(config);
        verify(player).setPlayListener((ITXLivePlayListener) component);
        verify(player).setRenderMode(0);
        verify(player).setRenderRotation(0);
        verify(player).setPlayerView(component.getHostView());
    }

    @Test
    public void startPlayTakesStreamTypeAndEchoCancellationFromType() throws Exception {
        showWithMocks();
        // An unstubbed mock returns 0, so a 7 is used here to prove that the answer's code is the
        // player's own return value.
        when(player.startPlay("rtmp://localhost/live", 5)).thenReturn(7);
        InOrder order = inOrder(config, player);
        // Type 2 must turn echo cancellation off and play as type 1 (FLV), and type 1 must turn it
        // on and play as type 5. In both cases the config is set before startPlay is called.
        page.call(component, "startPlay", "http://localhost/live.flv", 2, page.callback);
        order.verify(config).enableAEC(false);
        order.verify(player).startPlay("http://localhost/live.flv", 1);
        page.call(component, "startPlay", "rtmp://localhost/live", 1, page.callback);
        order.verify(config).enableAEC(true);
        order.verify(player).startPlay("rtmp://localhost/live", 5);
        assertEquals(Map.of("code", 7, "msg", "无提示"), page.answer);
    }

    @Test
    public void startPlayAnswersWithThePlayersCode() throws Exception {
        // Uses the real stub player, so the codes follow its url check. rtmp with type 1 plays as
        // 5 and gives 0. rtmp with type 0 gives -2 and https with type 0 gives 0, which shows that
        // type 0 also plays as FLV, and FLV needs http(s). An empty url gives -1.
        component = page.show(type);
        page.call(component, "startPlay", "rtmp://localhost/live", 1, page.callback);
        assertEquals(0, ((Map<?, ?>) page.answer).get("code"));
        page.call(component, "startPlay", "rtmp://localhost/live", 0, page.callback);
        assertEquals(-2, ((Map<?, ?>) page.answer).get("code"));
        page.call(component, "startPlay", "https://localhost/live.flv", 0, page.callback);
        assertEquals(0, ((Map<?, ?>) page.answer).get("code"));
        page.call(component, "startPlay", "", 1, page.callback);
        assertEquals(-1, ((Map<?, ?>) page.answer).get("code"));
    }

    @Test
    public void stopPlayClearsTheLastFrame() throws Exception {
        showWithMocks();
        page.call(component, "stopPlay", page.callback);
        // Stopping must also clear the last frame.
        verify(player).stopPlay(true);
        assertEquals(NO_HINT, page.answer);
    }

    @Test
    public void changeSwitchesBetweenFullAndOriginal() throws Exception {
        showWithMocks();
        InOrder order = inOrder(player);
        // false means the original view: render mode 1, rotated 270. true goes back to mode 0 and
        // rotation 0, the values set at build time.
        page.call(component, "change", false, page.callback);
        order.verify(player).setRenderMode(1);
        order.verify(player).setRenderRotation(270);
        assertEquals(NO_HINT, page.answer);
        page.call(component, "change", true, page.callback);
        order.verify(player).setRenderMode(0);
        order.verify(player).setRenderRotation(0);
    }

    @Test
    public void enableAECSetsTheKeptConfig() throws Exception {
        showWithMocks();
        // enableAEC takes no callback, so only one argument is passed.
        page.call(component, "enableAEC", false);
        verify(config).enableAEC(false);
    }

    @Test
    public void destroyDropsViewPlayerAndConfig() throws Exception {
        showWithMocks();
        component.destroy();
        verify(player).stopPlay(true);
        assertNull(component.getHostView());
        // getDeclaredField finds only fields that the class itself declares, and get without
        // setAccessible needs them non-private. Both classes must therefore declare mTXLivePlayer
        // and tXLivePlayConfig in this package's reach.
        assertNull(type.getDeclaredField("mTXLivePlayer").get(component));
        assertNull(type.getDeclaredField("tXLivePlayConfig").get(component));
    }

    @Test
    public void playerEventsReachThePage() throws Exception {
        component = page.show(type);
        page.call(component, "startPlay", "rtmp://localhost/live", 1, page.callback);
        // The stub player sends event 2004 and then a network-status Bundle, both before startPlay
        // returns. The two classes pack these under different event names and swapped keys, so the
        // expected maps are chosen by class.
        boolean xin = type == XinCloudPlayerComponent.class;
        assertEquals(xin ? Map.of("tag", "onPlayEvent", "info", 2004) : Map.of("code", 2004, "info", "onPlayEvent"),
                page.events.get("PlayOnPlayEvent"));
        Map<String, Object> status = page.events.get(xin ? "PlayOnNetStatus" : "LivePlayerOnNetStatus");
        assertEquals("onNetStatus", status.get(xin ? "tag" : "info"));
        String text = (String) status.get(xin ? "info" : "code");
        // The status text is the Bundle's toString, which starts with "Bundle[" and holds the url
        // the stub put in it.
        assertTrue(text, text.startsWith("Bundle[") && text.contains("rtmp://localhost/live"));
    }
}
