package com.elvavik;

import com.elvavik.base.BaseDeeplinkActivity;

// All deeplink handling is inherited from BaseDeeplinkActivity.
public class HttpDeeplinkExchangeActivity extends BaseDeeplinkActivity {
}
