/*
 * Builds one shared OkHttpClient and hands out Retrofit instances that use it. The first
 * constructor call creates the static client with a 100 MB disk cache, fixed timeouts and three
 * interceptors, and every later HttpClient reuses it. On each call headerInterceptor adds device
 * headers, rewrites JSON POST bodies and forces a cache read when offline. The network interceptor
 * then rewrites Cache-Control on responses before the cache stores them. createService and its
 * three aliases wrap the client in a new Retrofit with RxJava2 and Gson support.
 */
package app.net2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Network.Gson.GsonTypeAdapterFactory;
import com.v4.util.UserInfoStore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.common.HttpRequester;
import app.net.TrustedHostnameVerifier;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    /**
     * Created lazily by getInstance; the constructor stays public, and any extra instance shares
     * the same static client.
     */
    private static HttpClient instance;
    /**
     * Shared by every HttpClient instance and by cancelAll; it stays null until the first
     * constructor runs initClient.
     */
    private static OkHttpClient client;

    public HttpClient() {
        initClient();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Cancels both queued and running calls on the shared dispatcher; before any HttpClient has
     * been built it does nothing.
     */
    public static void cancelAll() {
        if (client != null) {
            Dispatcher dispatcher = client.dispatcher();
            dispatcher.cancelAll();
        }
    }

    /**
     * Checks client twice, outside and inside the class lock, so only the first construction
     * builds it and later ones skip the lock.
     */
    private void initClient() {
        if (client == null) {
            synchronized (HttpClient.class) {
                if (client == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    // Level NONE makes the logging interceptor pass calls through without writing
                    // anything.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    //设置缓存路径
                    File httpCacheDirectory = new File(SampleApplicationLike.getAppContext().getCacheDir(), "HttpCache");
                    //设置缓存 100M
                    Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);

                    // Application interceptors run in the order added, so headers and the body
                    // rewrite are applied before logging. The cache interceptor is a network
                    // interceptor, so it only sees calls that reach the network, not answers
                    // served from the cache.
                    client = new OkHttpClient.Builder()
                            .cache(cache)
                            .hostnameVerifier(new TrustedHostnameVerifier())
                            .addInterceptor(headerInterceptor())
                            .addNetworkInterceptor(cacheInterceptor())
                            .addInterceptor(loggingInterceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    public Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldReq = chain.request();
                String userId = UserInfoStore.getUserId();
                Request requestNew = oldReq.newBuilder()
                        .addHeader("Accept-Encoding", "gzip")
                        .addHeader("platform", "android")
                        .addHeader("userId", userId)
                        .addHeader("version", SampleApplicationLike.versionName)
                        .addHeader("userLon", SampleApplicationLike.getLongitude())
                        .addHeader("userLat", SampleApplicationLike.getLatitude())
                        .build();

                // A JSON POST body is parsed into a JsonElement and written again with a plain Gson.
                // Numbers keep their original form: {"id":1} is sent as {"id":1}. Content that is
                // not valid JSON throws from this interceptor.
                if ("POST".equals(requestNew.method())) {
                    RequestBody rb = requestNew.body();
                    if (rb instanceof JsonRequestBody) {
                        Request.Builder reqBuilder = requestNew.newBuilder();
                        String protocol = ((JsonRequestBody) rb).getContent();
                        JsonElement map = new Gson().fromJson(protocol, JsonElement.class);
                        reqBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)));
                        requestNew = reqBuilder.build();
                    }
                }
                // FORCE_CACHE makes OkHttp answer only from the disk cache; with no stored entry
                // it returns a 504 response instead of using the network.
                if (!HttpRequester.isNetworkAvailable()) {//没有网络
                    requestNew = requestNew.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                return chain.proceed(requestNew);
            }
        };
    }

    public Interceptor cacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // the rebuilt response below replaces the original one
                if (HttpRequester.isNetworkAvailable()) {

                    CacheControl cacheControl = request.cacheControl();
                    String cacheHeaderValue = cacheControl.toString();
                    response = response.newBuilder()
                            .header("Cache-Control", cacheHeaderValue)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // Reached when connectivity is gone by the time the response arrives; the
                    // stored copy is marked usable offline up to 3600 seconds stale.
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=3600")
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
    }

    /**
     * Builds a new Gson and Retrofit on every call, and nothing is cached. The static client
     * already exists, because the constructor runs initClient before any instance method can be
     * called.
     */
    public Retrofit createService(String baseUrl) {
        GsonTypeAdapterFactory gsonTypeAdapterFactory = new GsonTypeAdapterFactory();
        gsonTypeAdapterFactory.setDefaultInt(null);
        gsonTypeAdapterFactory.setDefaultString("");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(gsonTypeAdapterFactory).create();

        // Retrofit tries converter factories in the order they are added and uses the first one
        // that accepts the type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();

        return retrofit;
    }

    // the names the services call createService under
    public Retrofit getRetrofit(String baseUrl) {
        return createService(baseUrl);
    }

    public Retrofit forBaseUrl(String baseUrl) {
        // Like getRetrofit and retrofit, each call returns a fresh Retrofit for baseUrl.
        return createService(baseUrl);
    }

    public Retrofit retrofit(String baseUrl) {
        return createService(baseUrl);
    }
}
