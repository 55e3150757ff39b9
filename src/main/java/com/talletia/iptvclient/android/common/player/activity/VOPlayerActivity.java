package com.talletia.iptvclient.android.common.player.activity;

import com.talletia.fragmentlib.SupportActivity;

/**
 * The page that plays a programme on its own, outside the main page; the player hides its
 * screen-lock switch there.
 */
public class VOPlayerActivity extends SupportActivity {
}
