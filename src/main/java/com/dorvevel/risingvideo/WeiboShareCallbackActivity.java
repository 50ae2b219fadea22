package com.dorvevel.risingvideo;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享回调Activity
 */
public class WeiboShareCallbackActivity extends WBShareCallBackActivity {
}
