// Stand-in for Umeng share's Sina Weibo content.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
