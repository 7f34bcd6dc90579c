// Stands in for the Qiniu Android upload SDK (com.qiniu.android). The real SDK only talks to its
// cloud's fixed hosts; this one posts the file as multipart/form-data (fields file, token, key) to
// the storage stand-in at the URL in the Java system property "qiniu.uploadUrl"
// (default http://127.0.0.1:8080/qiniu/upload), and calls the handler on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
    private static final String URL_PROPERTY = "qiniu.uploadUrl";
    private static final String DEFAULT_URL = "http://127.0.0.1:8080/qiniu/upload";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient mClient;

    public UploadManager(Configuration config) {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * options is ignored, and a null token or key is sent as an empty field with no check up
     * front, where the real SDK rejects a missing token before uploading.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("key", key == null ? "" : key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(System.getProperty(URL_PROPERTY, DEFAULT_URL)).post(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(handler, key, new ResponseInfo(-1, String.valueOf(e)), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (Exception ignored) {
                    // 非JSON的响应体：只报告状态码
                }
                int code = response.code();
                complete(handler, key, new ResponseInfo(code, response.isSuccessful() ? null : text), json);
            }
        });
    }

    private static void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject json) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, json);
            }
        });
    }
}
