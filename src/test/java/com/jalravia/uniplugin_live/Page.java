/*
 * Plays the host's side in the component tests: it records the global events the components send
 * and the last value any callback hands back. It builds components by reflection and calls their
 * JS methods by name, as the host does. A test calls show first and then call on the returned
 * component, passing callback wherever the method takes one and reading answer and events
 * afterwards.
 */
package com.jalravia.uniplugin_live;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** The host's part in the tests: a page that keeps each global event and the last callback's map. */
class Page extends WXSDKInstance {
    /**
     * put replaces any earlier value, so only the latest params of each event name are kept.
     */
    final Map<String, Map<String, Object>> events = new HashMap<>();
    Object answer;
    /**
     * Every callback made through this field overwrites answer, so tests clear answer when they
     * need to see a fresh call.
     */
    final JSCallback callback = data -> answer = data;

    Page() {
        super(RuntimeEnvironment.getApplication());
    }

    @Override
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        events.put(eventName, params);
    }

    /** Makes a component of the given class on this page and builds its view, as the host does. */
    <C extends WXComponent<?>> C show(Class<C> type) throws Exception {
        // Needs a public constructor taking exactly these three types; otherwise getConstructor
        // throws NoSuchMethodException.
        C component = type.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(this, null, new BasicComponentData("1", "live", "0"));
        component.createView();
        return component;
    }

    /** Calls a component's JS method by its name, as the host does for the page's script. */
    void call(WXComponent<?> component, String name, Object... args) throws Exception {
        // getMethods lists public methods, inherited ones too. The first method with a matching
        // name and @JSMethod wins, so overloads are not told apart. Arguments that do not fit make
        // invoke throw IllegalArgumentException.
        for (Method method : component.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                method.invoke(component, args);
                return;
            }
        }
        // A method that exists but lacks @JSMethod also ends here, just as a missing name does.
        throw new NoSuchMethodException(name);
    }
}
