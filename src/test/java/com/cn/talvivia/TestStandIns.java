package com.cn.talvivia;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.LoginEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in on a free port of 127.0.0.1, an account's login, and waiting on the main looper. */
public final class TestStandIns {
    public static final String STUDENT = "13800000001";
    public static final String COACH = "13900000002";

    private static BackendServer sBackend;

    /** Starts the backend stand-in if none runs and points ApiConsts (and the upload stand-in) at it. */
    public static BackendServer backend() throws Exception {
        if (sBackend == null) {
            sBackend = BackendServer.start(0);
            String base = "http://127.0.0.1:" + sBackend.port();
            System.setProperty("talvivia.baseUrl", base);
            System.setProperty("qiniu.uploadUrl", base + "/qiniu/upload");
        }
        ApiConsts api = ApiConsts.getInstance();
        api.BASE_URL = System.getProperty("talvivia.baseUrl");
        api.EDU_API = api.BASE_URL + "/eduapi";
        api.AUTH = api.BASE_URL + "/auth";
        api.DETE_SERVICE = api.BASE_URL + "/dete-service";
        return sBackend;
    }

    /** A new backend stand-in with the data file's data, so that no test sees another's writes. */
    public static BackendServer fresh() throws Exception {
        if (sBackend != null) {
            sBackend.stop();
            sBackend = null;
        }
        return backend();
    }

    /** Logs the account in on a fresh backend stand-in and keeps the session as LoginActivity does. */
    public static void login(String mobile) throws Exception {
        fresh();
        String body = "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}";
        Request request = new Request.Builder().url(ApiConsts.getInstance().login())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        String json = new OkHttpClient().newCall(request).execute().body().string();
        ResponseBean<LoginEnity> response = new Gson().fromJson(json, new TypeToken<ResponseBean<LoginEnity>>() {
        }.getType());
        AccountUtil.saveTokenInfo(response.data);
        AccountUtil.getInstance().saveUserInfo(response.data.getUserDetailEnity());
    }

    /** The text view's text; "" while the view is not there yet (a list header comes with the data). */
    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the activity holds a fragment of the class with its view. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) throws Exception {
        waitFor(() -> find(activity, cls) != null && find(activity, cls).getView() != null);
        return find(activity, cls);
    }

    private static <F extends Fragment> F find(FragmentActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** Fails on an exception that a subscriber of the class threw: EventBus catches it and only logs it. */
    public static void noSubscriberFailure(Class<?> subscriber) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue(item.msg, item.type != Log.ERROR || !item.msg.contains(subscriber.getName()));
        }
    }

    /** Runs the main looper until no request of the app is in flight and every answer has been handled. */
    public static void answered() throws Exception {
        OkHttpClient client = ReflectionHelpers.getStaticField(com.lzy.okgo.request.base.Request.class, "CLIENT");
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper along with real time until the condition holds (30 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
