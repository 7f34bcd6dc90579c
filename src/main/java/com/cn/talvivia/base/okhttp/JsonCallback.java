/*
 * Wraps OkGo requests so that each one carries the stored accessToken and its JSON body is parsed
 * with Gson into the type argument that the anonymous subclass declares. Parsed responses are then
 * routed on their code, and failures are reported with a toast and routed to onError.
 */
package com.cn.talvivia.base.okhttp;

import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import org.greenrobot.eventbus.EventBus;

/**
 * 按子类声明的泛型用Gson解析返回的json；code == 200 时回调 onSuccessd，
 * code == 27（需用户确认）时以粘性 EventMsg 27 交出 msg，否则提示 msg 并回调 onError；网络异常时提示并回调 onError。每个请求都带上参数 accessToken。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_CONFIRM = 27;
    private static final String TAG = "JsonCallback";

    /**
     * Receives only responses whose code is 200.
     */
    protected abstract void onSuccessd(T t);

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        String token = AccountUtil.getInstance().getAccessToken();
        if (!MTextUtils.isEmpty(token)) {
            // An empty or missing token leaves the request without the parameter.
            request.params("accessToken", token);
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The whole body is read as one string and then parsed by Gson.
        return new Gson().fromJson(response.body().string(), getDataType());
    }

    @Override
    public void onSuccess(Response<T> response) {
        T body = response.body();
        if (body instanceof ResponseBean && ((ResponseBean) body).code == CODE_SUCCESS) {
            onSuccessd(body);
            return;
        }
        if (body instanceof ResponseBean && ((ResponseBean) body).code == CODE_CONFIRM) {
            // 需用户确认（如无人机已被他人绑定）：msg 为提问，交给订阅 EventMsg 27 的页面
            EventBus.getDefault().postSticky(new EventMsg<>(CODE_CONFIRM, ((ResponseBean) body).msg));
            return;
        }
        if (body instanceof ResponseBean) {
            ToastUtil.showMessage(((ResponseBean) body).msg);
        }
        // Example: code 500 with msg "x" shows "x", then onError runs; the network toast follows
        // only if the response carries an exception.
        onError(response);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // Server-code failures reach here from onSuccess, usually with no exception, so they get
        // no second toast.
        if (response.getException() != null) {
            TLog.e(TAG, "request failed: " + response.getException());
            ToastUtil.showMessage("网络异常，请稍后重试");
        }
    }

    /** 匿名子类 new JsonCallback<X>(){} 的泛型参数 X；取不到时按 ResponseBean 解析 */
    private Type getDataType() {
        // For new DialogCallback<ResponseBean<X>>(){}, the superclass is
        // DialogCallback<ResponseBean<X>>, and its first argument is ResponseBean<X>.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
            // A subclass that passes its own type variable up gives no concrete type, so the raw
            // ResponseBean is used instead.
            if (!(type instanceof TypeVariable)) return type;
        }
        return ResponseBean.class;
    }
}
