/*
 * Lazily created singleton whose getSecretKey is implemented in the native library "secret",
 * loaded when the class initialises.
 */
package com.dradario.parkbrain.manage;

import android.content.Context;

public class KeyStore {

    static {
        System.loadLibrary("secret");
    }

    private KeyStore() {}

    public static KeyStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final KeyStore INSTANCE = new KeyStore();
    }

    public native String getSecretKey(Context context);
}
