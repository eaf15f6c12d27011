package com.dradario.parkbrain.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Doesn't do anything, preserves the request and response.
 */
public class PassthroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Without proceed, later interceptors and the network call would not run.
        return chain.proceed(chain.request());
    }
}
