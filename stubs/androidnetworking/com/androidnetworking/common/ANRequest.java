/*
 * Stand-in for com.androidnetworking (not served by any registry): one HTTP request, built by
 * the GET, POST and multipart builders, sent through OkHttp off the main thread, its answer
 * handed back on the main thread. A POST with a JSON body sends that body (as the library does);
 * without one it sends its body parameters as a form.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError("connectionError", 0, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ANError("connectionError", 0, null, e)));
                    return;
                } finally {
                    response.close();
                }
                final int code = response.code();
                // A status below 200 or from 300 to 399 also counts as a failure in this stub. The
                // library reports responseFromServerError only for codes of 400 and up.
                if (code < 200 || code >= 300) {
                    main.post(() -> listener.onError(new ANError("responseFromServerError", code, body, null)));
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(body);
                    main.post(() -> listener.onResponse(json));
                } catch (Exception e) {
                    main.post(() -> listener.onError(new ANError("parseError", code, body, e)));
                }
            }
        });
    }

    /**
     * What every builder shares: the URL, the headers (a name may repeat) and the cache switch.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        final String url;
        final List<String[]> headers = new ArrayList<>();
        boolean noCache;

        Builder(String url) {
            this.url = url;
        }

        public T addHeaders(Map<String, String> headerMap) {
            for (Map.Entry<String, String> e : headerMap.entrySet()) headers.add(new String[]{e.getKey(), e.getValue()});
            return (T) this;
        }

        public T addHeaders(String name, String value) {
            headers.add(new String[]{name, value});
            return (T) this;
        }

        public T doNotCacheResponse() {
            noCache = true;
            return (T) this;
        }

        Request.Builder start() {
            Request.Builder builder = new Request.Builder().url(url);
            for (String[] h : headers) builder.addHeader(h[0], h[1]);
            if (noCache) builder.header("Cache-Control", "no-store");
            return builder;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        public ANRequest build() {
            return new ANRequest(start().get().build());
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private String jsonBody;

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> params) {
            if (params != null) bodyParameters.putAll(params);
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            if (jsonObject != null) jsonBody = jsonObject.toString();
            return this;
        }

        public ANRequest build() {
            RequestBody body;
            if (jsonBody != null) {
                body = RequestBody.create(JSON, jsonBody);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : bodyParameters.entrySet()) form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                body = form.build();
            }
            return new ANRequest(start().post(body).build());
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            // Every file part is sent as application/octet-stream in this stub. The library picks
            // the part's media type from the file name's extension.
            multipart.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            return this;
        }

        public ANRequest build() {
            return new ANRequest(start().post(multipart.build()).build());
        }
    }
}
