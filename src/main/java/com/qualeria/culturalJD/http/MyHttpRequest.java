/*
 * Sends form, JSON and GET requests through one shared OkHttp client and reports the result to a
 * PostExecuteListener. Each entry point builds a Request (get first checks its URL) and hands it
 * to execute, which enqueues it so the caller never blocks. OkHttp answers on its own threads, and
 * deliver reposts the code and text onto the main looper. A null listener still lets the request
 * go out but drops its result.
 */
package com.qualeria.culturalJD.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.net.PostExecuteListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Form, JSON and GET requests. Each answer reaches the listener on the main thread:
 * code 1 with the body when the server answered 2xx, else the HTTP status (or 0 when the request
 * did not get through) with the error text.
 */
public class MyHttpRequest {

    /**
     * 1 lies outside the range of HTTP status codes, so a listener can tell success apart from a
     * forwarded status; 0 marks a request that got no answer or a GET URL that did not parse.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = 0;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for all calls, so connections are pooled; when any of the 20-second connect, read
     * or write limits runs out, OkHttp fails the call and the listener gets code 0.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * POST of the parameters as a form. A null map sends an empty form; null values are left out.
     */
    public static void postForm(String url, Map<String, ?> params, PostExecuteListener listener) {
        execute(new Request.Builder().url(url).post(formBody(params)).build(), listener);
    }

    /**
     * Both this and sendRequest behave exactly like postForm.
     */
    public static void onHttpPostParams(String url, Map<String, ?> params, PostExecuteListener listener) {
        postForm(url, params, listener);
    }

    public static void sendRequest(String url, Map<String, ?> params, PostExecuteListener listener) {
        postForm(url, params, listener);
    }

    /**
     * POST of the parameters as one JSON object.
     */
    public static void postJson(String url, Map<String, ?> params, PostExecuteListener listener) {
        JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
        onStartHttpPostJSON(url, json, listener);
    }

    public static void onStartHttpPostJSON(String url, JSONObject json, PostExecuteListener listener) {
        // A null object still sends the empty object {}.
        String body = json == null ? "{}" : json.toString();
        execute(new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build(), listener);
    }

    /**
     * GET with the parameters added to the query string.
     */
    public static void get(String url, Map<String, ?> params, PostExecuteListener listener) {
        // parse returns null for anything that is not a valid http or https URL; that failure is
        // still posted to the main thread, never delivered synchronously.
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            deliver(listener, CODE_FAIL, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        execute(new Request.Builder().url(builder.build()).get().build(), listener);
    }

    public static void onStartHttpGET(String url, Map<String, ?> params, PostExecuteListener listener) {
        get(url, params, listener);
    }

    static RequestBody formBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Entries with a null key or value are dropped; the others go through
                // String.valueOf, so Integer 5 is sent as "5".
                if (e.getKey() != null && e.getValue() != null) {
                    builder.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return builder.build();
    }

    private static void execute(Request request, final PostExecuteListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, CODE_FAIL, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    deliver(listener, CODE_SUCCESS, body);
                } else {
                    // A non-2xx answer passes the HTTP status; when its body is empty the status
                    // line's reason text is sent instead, so a 500 with no body delivers 500 and
                    // that phrase.
                    deliver(listener, response.code(), body.isEmpty() ? response.message() : body);
                }
                response.close();
            }
        });
    }

    private static void deliver(final PostExecuteListener listener, final int code, final String body) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPostExecute(code, body);
            }
        });
    }
}
