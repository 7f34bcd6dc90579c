package com.cn.talvivia.base;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ApiConsts takes its hosts from the system properties, and the backend stand-in checks the login.
 */
public class BackendApiTest {

    private static final String[] PROPS = {"talvivia.baseUrl", "talvivia.nettyHost", "talvivia.nettyPort", "talvivia.websocketUrl"};

    @After
    public void tearDown() throws Exception {
        for (String p : PROPS) System.clearProperty(p);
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

    @Test
    public void backendLoginChecksThePasswordAndOtherEndpointsTheToken() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            String base = "http://127.0.0.1:" + server.port();
            JsonObject wrong = call(base + "/auth/login", "{\"username\":\"13800000001\",\"password\":\"nope\"}");
            assertTrue(wrong.get("code").getAsInt() != 200);
            assertEquals("密码错误", wrong.get("msg").getAsString());

            JsonObject ok = call(base + "/auth/login", "{\"username\":\"13800000001\",\"password\":\"123456\"}");
            assertEquals(200, ok.get("code").getAsInt());
            String token = ok.getAsJsonObject("data").get("accessToken").getAsString();
            assertEquals("张小飞", ok.getAsJsonObject("data").getAsJsonObject("userDetailEnity").get("realName").getAsString());

            assertEquals(401, call(base + "/eduapi/banners", null).get("code").getAsInt());
            assertEquals(200, call(base + "/eduapi/banners?accessToken=" + token, null).get("code").getAsInt());
        } finally {
            server.stop();
        }
    }

    private static void resetApiConsts() throws Exception {
        Field f = ApiConsts.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static JsonObject call(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }
}
