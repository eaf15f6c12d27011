/*
 * PAY_SUPPORTED_SDK_INT is 1 here, unlike the SDK's larger constant.
 */
package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat SDK's version constants (the SDK is not served by any registry).
 */
public final class Build {
    /**
     * The lowest WeChat API level that can pay. The stand-in API answers below it only when a
     * test says WeChat is not installed.
     */
    public static final int PAY_SUPPORTED_SDK_INT = 1;

    private Build() {
    }
}
