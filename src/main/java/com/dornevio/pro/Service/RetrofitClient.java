package com.dornevio.pro.Service;

import android.os.Handler;
import android.os.Looper;

import com.dornevio.pro.Utility.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the one Retrofit instance for BuildConfig.BASE_URL (built again when BASE_URL changes).
 * Callbacks of enqueued calls run on the main thread.
 */
public class RetrofitClient {
    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null || !BuildConfig.BASE_URL.equals(baseUrl)) {
            baseUrl = BuildConfig.BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
