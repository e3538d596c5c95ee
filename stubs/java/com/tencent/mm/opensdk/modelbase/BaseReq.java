// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android), not in this build: WeChat
// auth goes through the WeChat app, which isn't here. The API reports WeChat as not installed and sends
// no request, so no WeChat login can happen.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
