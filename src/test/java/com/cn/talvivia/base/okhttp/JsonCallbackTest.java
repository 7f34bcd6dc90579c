/*
 * Runs JsonCallback under Robolectric against a local JDK HttpServer, with one request per test.
 * The server answers /ok with a code-200 envelope holding one item and last=false, and any other
 * path with code 500 and a message; a port bound and then released stands for a host that refuses
 * connections. get() records in a Result which callback hooks ran. It waits for onFinish, then
 * drains the main looper so posted work such as a toast has run before the asserts.
 */
package com.cn.talvivia.base.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.talvivia.TestStandIns;
import com.cn.talvivia.utils.SharedPreferenceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The envelope rules every screen's request rests on: success, business error, network error. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    static class Item {
        String name;
    }

    /**
     * Filled from the hooks: content and loadMore only by onSuccessd, error by onError, finished
     * by onFinish.
     */
    static class Result {
        List<Item> content;
        boolean loadMore;
        boolean success, error, finished;
    }

    private HttpServer mServer;
    private String mLastQuery;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the tests read it back from getAddress.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // Kept so a test can check which query parameters were added to the request; it is
            // null when the request carries no query.
            mLastQuery = exchange.getRequestURI().getQuery();
            String body = exchange.getRequestURI().getPath().equals("/ok")
                    ? "{\"code\":200,\"msg\":\"ok\",\"data\":{\"content\":[{\"name\":\"a\"}],\"last\":false}}"
                    : "{\"code\":500,\"msg\":\"业务错误\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The HTTP status is 200 in both cases, so success or failure is told only by the code
            // inside the JSON body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        mServer.start();
        // The stored token that the success test expects back in the query as accessToken=tok.
        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_ACCESS_TOKEN, "tok");
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void successParsesDataAndSendsToken() throws Exception {
        Result r = get("http://127.0.0.1:" + mServer.getAddress().getPort() + "/ok");
        assertTrue(r.success);
        assertFalse(r.error);
        assertEquals("a", r.content.get(0).name);
        // The /ok body has last=false, which loadMoreEnable is expected to turn into true.
        assertTrue(r.loadMore);
        assertEquals("accessToken=tok", mLastQuery);
    }

    @Test
    public void businessErrorToastsMsgAndCallsOnErrorOnly() throws Exception {
        Result r = get("http://127.0.0.1:" + mServer.getAddress().getPort() + "/fail");
        assertFalse(r.success);
        assertTrue(r.error);
        assertEquals("业务错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorCallsOnError() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port with no listener, so the
        // request is expected to fail to connect.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        Result r = get("http://127.0.0.1:" + closedPort + "/ok");
        assertFalse(r.success);
        assertTrue(r.error);
        assertTrue(r.finished);
        assertNull(r.content);
    }

    private Result get(String url) throws Exception {
        final Result r = new Result();
        OkGo.<ResponseBean<ResponseListBean<Item>>>get(url)
                .execute(new JsonCallback<ResponseBean<ResponseListBean<Item>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<Item>> bean) {
                        r.success = true;
                        r.content = bean.getData().getContent();
                        r.loadMore = bean.getData().loadMoreEnable();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<Item>>> response) {
                        // The superclass's error handling runs first, then the flag is set.
                        super.onError(response);
                        r.error = true;
                    }

                    @Override
                    public void onFinish() {
                        r.finished = true;
                    }
                });
        // Waits until onFinish has run; the idle after it runs whatever the callbacks posted to
        // the main looper, such as the business-error toast.
        TestStandIns.waitFor(() -> r.finished);
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }
}
