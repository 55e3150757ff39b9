package com.talletia.iptvclient.android.common.player.multiplay.activity;

import com.talletia.fragmentlib.SupportActivity;

/**
 * The page of multi-window play outside the main page; a programme picked there closes it.
 */
public class MultiPlayActivity extends SupportActivity {
}
