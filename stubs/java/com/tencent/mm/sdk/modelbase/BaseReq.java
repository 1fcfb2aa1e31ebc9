/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no public registry serves under this
 * package: a request from WeChat, as wxapi/WXEntryActivity.onReq receives it (it reads nothing).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
