/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): extra
 * parameters of a request; none are set.
 */
package com.bytedance.sdk.openadsdk.core.model;

public class muZ {
}
