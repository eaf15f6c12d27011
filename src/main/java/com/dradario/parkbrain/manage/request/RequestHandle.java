/*
 * Keeps a sent Retrofit Call so a screen can cancel it; cancel is passed straight through to the
 * call.
 */
package com.dradario.parkbrain.manage.request;

import retrofit2.Call;

/**
 * A request a screen has sent, so that it can be cancelled when the screen goes away.
 */
public class RequestHandle {
    private final Call<?> call;

    public RequestHandle(Call<?> call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
