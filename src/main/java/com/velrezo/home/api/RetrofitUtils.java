/*
 * Builds the Retrofit setup for the Employee API interface. The shared instance uses one OkHttp
 * client with header logging, a second logger, and an interceptor that stamps a bearer token on
 * each request. It points Retrofit at the base URL from NetworkManager, with scalar and lenient
 * Gson converters and RxJava 2 call adapters. The overload that takes an upload listener builds a
 * fresh client and Retrofit on every call, adding progress reporting and leaving out both loggers.
 */
package com.velrezo.home.api;

import android.util.Log;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.orhanobut.logger.Logger;
import com.velrezo.common.api.LenientGsonConverterFactory;
import com.velrezo.common.api.UpLoadProgressInterceptor;
import com.velrezo.common.api.UploadListener;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求类
 */
public class RetrofitUtils {

    /**
     * volatile is needed for the double-checked locking in getInstance; it keeps another thread
     * from seeing the reference before the constructor's writes are visible.
     */
    private static volatile RetrofitUtils single;


    public static RetrofitUtils getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two instances.
        if (single == null) {
            synchronized (RetrofitUtils.class) {
                if (single == null) {
                    single = new RetrofitUtils();
                }
            }
        }
        return single;
    }

    private Retrofit retrofit;

    public static final String BASEURLDEBUG = "https://api.clinic.example";

    public RetrofitUtils(){
        //log日志拦截器
        HttpLoggingInterceptor.Level type = HttpLoggingInterceptor.Level.HEADERS;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.i("message: "+message);
            }
        });
        httpLoggingInterceptor.setLevel(type);

        // loggable(false) switches this logger's output off.
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder().loggable(false).setLevel(Level.BASIC).log(Log.INFO)
                .request("请求").response("响应").build();
        // Interceptors run in the order added, so both loggers see each request before the last
        // one adds the Authorization header.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        HttpUrl originalHttpUrl = originalRequest.url();
                        HttpUrl url = originalHttpUrl.newBuilder()
                                .build();
                        // header replaces any Authorization the call already set. The token is
                        // read on every request, so a newer token takes effect without rebuilding
                        // the client.
                        return chain.proceed(originalRequest.newBuilder()
                                .header("Authorization", "Bearer "+ UserInfoSPManager.getInstance().getToken())
                                .url(url).build());
                    }
                })

                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        // Converters are tried in order: scalars first for String and primitive bodies, then
        // lenient Gson for everything else.
        retrofit = new Retrofit.Builder()
                .baseUrl(NetworkManager.baseUrl(BASEURLDEBUG))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Resolved once per instance, before the constructor body runs.
     */
    final X509TrustManager systemTrustManager = defaultTrustManager();

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            // The first X509 manager found is returned. If none is found or the factory fails,
            // IllegalStateException is thrown, and creating a RetrofitUtils fails with it.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }


    /**
     * Each call creates a new service proxy over the shared client.
     */
    public Employee getFlowerApi() {
        return retrofit.create(Employee.class);
    }

    /**
     * A new client is built per call, so each upload listener gets its own progress interceptor;
     * this client keeps OkHttp's default connect timeout.
     */
    public Employee getFlowerApi(UploadListener uploadListener) {
        UpLoadProgressInterceptor upLoadProgressInterceptor = new UpLoadProgressInterceptor(uploadListener);


        // The progress interceptor runs first, then the token one.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(upLoadProgressInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        HttpUrl originalHttpUrl = originalRequest.url();
                        HttpUrl url = originalHttpUrl.newBuilder()
                                .build();
                        return chain.proceed(originalRequest.newBuilder()
                                .header("Authorization", "Bearer "+ UserInfoSPManager.getInstance().getToken())
                                .url(url).build());
                    }
                })

                .build();
        Retrofit flowerRe = new Retrofit.Builder()
                .baseUrl(NetworkManager.baseUrl(BASEURLDEBUG))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return flowerRe.create(Employee.class);
    }
}
