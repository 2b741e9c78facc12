// Stand-in for Umeng share's Tencent Weibo content.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
