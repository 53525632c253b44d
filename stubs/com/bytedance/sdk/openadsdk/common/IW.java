/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): told when an ad
 * load fails, with the SDK's code and message.
 */
package com.bytedance.sdk.openadsdk.common;

public interface IW {

    void onError(int code, String message);
}
