/*
 * Checks that ApiConsts builds its endpoint URLs from the talvivia.* system properties. The test
 * sets the properties, clears the cached singleton so getInstance builds it afresh, then checks
 * the base fields and every declared non-static, no-argument String method. After each test the
 * saved properties are restored and the singleton is cleared again, so no later test sees these
 * hosts.
 */
package com.cn.talvivia.base;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ApiConsts takes its hosts from the system properties.
 */
public class ApiConstsTest {

    /**
     * Cloned when JUnit builds the test instance, before any property is set, so tearDown can put
     * the original set back.
     */
    private final Properties mSaved = (Properties) System.getProperties().clone();

    @After
    public void tearDown() throws Exception {
        System.setProperties(mSaved);
        // Clearing after the restore makes the next getInstance read the restored properties
        // instead of the test hosts.
        resetApiConsts();
    }

    @Test
    public void apiConstsPointsAtTheHostsOfTheSystemProperties() throws Exception {
        System.setProperty("talvivia.baseUrl", "http://127.0.0.1:18080");
        System.setProperty("talvivia.nettyHost", "127.0.0.1");
        System.setProperty("talvivia.nettyPort", "19090");
        System.setProperty("talvivia.websocketUrl", "ws://127.0.0.1:18111");
        resetApiConsts();
        ApiConsts api = ApiConsts.getInstance();
        assertEquals("http://127.0.0.1:18080/eduapi", api.EDU_API);
        assertEquals("http://127.0.0.1:18080/auth", api.AUTH);
        assertEquals("http://127.0.0.1:18080/dete-service", api.DETE_SERVICE);
        assertEquals("127.0.0.1", api.NETTY_HOST);
        assertEquals(19090, api.NETTY_PORT);
        assertEquals("ws://127.0.0.1:18111", api.WEBSOCKET_URL);
        for (Method m : ApiConsts.class.getDeclaredMethods()) {
            if (m.getReturnType() == String.class && m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers())) {
                String url = (String) m.invoke(api);
                assertTrue(m.getName() + " -> " + url, url.startsWith("http://127.0.0.1:18080/"));
            }
        }
        // ChooseApiDialog's way: new hosts reach the endpoints at the next call
        api.EDU_API = "http://127.0.0.1:1/eduapi";
        assertEquals("http://127.0.0.1:1/eduapi/banners", api.banner());
    }

    private static void resetApiConsts() throws Exception {
        // sInstance is the private static cache behind getInstance; a static field takes null as
        // its target, and setting it to null forces a rebuild.
        Field f = ApiConsts.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
