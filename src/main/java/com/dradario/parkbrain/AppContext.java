/*
 * Sets up the app-wide singletons with the application context and owns the one Retrofit instance
 * that every ApiService call goes through. The Retrofit client is built lazily on the first
 * getService, or eagerly by setBaseUrl, and its OkHttp client runs TokenInterceptor on each
 * request.
 */
package com.dradario.parkbrain;

import android.app.Application;
import android.text.TextUtils;

import com.dradario.parkbrain.manage.DatabaseManager;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.manage.WxPayManager;
import com.dradario.parkbrain.vo.UserVo;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application. It holds the Retrofit client for the API server at ApiHeaders.BASE_URL and
 * gives the stored user.
 */
public class AppContext extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static AppContext instance;
    private Retrofit retrofit;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.init("ParkBrain");
        // The singletons keep the first context they are given, so they get the application's.
        UserManager.getInstance(this);
        DatabaseManager.getInstance(this);
        WxPayManager.getInstance(this);
    }

    /**
     * Points later requests at baseUrl, which must end with "/".
     */
    public void setBaseUrl(String baseUrl) {
        // Builds a new client on each call, and services obtained earlier stay bound to the old
        // address, so fetch them again after a switch. Retrofit rejects a base URL that lacks a
        // trailing slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T getService(Class<T> service) {
        if (retrofit == null) {
            // Falls back to the built-in address when no screen has chosen one yet.
            setBaseUrl(ApiHeaders.BASE_URL);
        }
        return retrofit.create(service);
    }

    /**
     * The stored user, or null when nobody is logged in. (It cannot be named getUser: Context
     * holds a hidden getUser() that returns a UserHandle.)
     */
    public UserVo getCurrentUser() {
        return UserManager.getInstance(this).loadUser();
    }

    /**
     * Adds the token that UserManager.saveUser stored, read anew for every request.
     */
    private class TokenInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = DriverPreferences.getInstance(AppContext.this).getToken();
            // With no token stored, the request goes out without the header rather than with an
            // empty one.
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header("token", token).build();
            }
            return chain.proceed(request);
        }
    }
}
