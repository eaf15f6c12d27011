/*
 * Turns Retrofit's checked IOException into an unchecked exception so that background code can use
 * the response directly.
 */
package com.dradario.parkbrain.network;

import com.dradario.parkbrain.AppContext;
import com.dradario.parkbrain.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs a Retrofit call on the calling thread, which must not be the main thread.
 */
public class CallExecutor {

    /**
     * A failed call is thrown as RuntimeException whose message is the network-unavailable text,
     * the same text the asynchronous requests show.
     */
    public static <T> Response<T> execute(Call<T> call) {
        try {
            // HTTP error statuses do not throw; they come back as a Response whose isSuccessful is
            // false.
            return call.execute();
        } catch (IOException e) {
            throw new RuntimeException(AppContext.getInstance().getString(R.string.tips_network_unavailable), e);
        }
    }
}
