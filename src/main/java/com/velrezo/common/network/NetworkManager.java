package com.velrezo.common.network;

import com.velrezo.common.api.LenientGsonConverterFactory;
import com.velrezo.common.sp.UserInfoSPManager;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit client of the backend: every request carries the user's token.
 */
public class NetworkManager {
    public static final String BASE_URL = "https://api.clinic.example/";
    /**
     * System property that points every backend host at another server (the local replacement of
     * the backend); unset, the hosts named in the code are used.
     */
    public static final String BACKEND_URL = "backend.url";

    private static volatile NetworkManager instance;
    private Retrofit retrofit;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * url, on the host that BACKEND_URL names when it is set.
     */
    public static String baseUrl(String url) {
        String backend = System.getProperty(BACKEND_URL);
        HttpUrl target = HttpUrl.parse(url);
        if (backend == null || target == null) {
            return url;
        }
        HttpUrl host = HttpUrl.get(backend);
        return target.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build().toString();
    }

    public void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + UserInfoSPManager.getInstance().getToken())
                        .build()))
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl(BASE_URL))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public <T> T create(Class<T> service) {
        if (retrofit == null) {
            init();
        }
        return retrofit.create(service);
    }
}
