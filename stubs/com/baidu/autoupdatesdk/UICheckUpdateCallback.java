/*
 * Stand-in for com.baidu.autoupdatesdk.UICheckUpdateCallback (Baidu auto-update SDK, not on Maven
 * Central): told the outcome of BDAutoUpdateSDK.uiUpdateAction.
 */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onNoUpdateFound();

    void onCheckComplete();
}
