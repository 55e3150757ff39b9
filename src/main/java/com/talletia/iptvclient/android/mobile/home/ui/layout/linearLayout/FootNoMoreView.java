package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import uni.jdxt.app.R;

/**
 * The footer under the last section of a home page: there is nothing more to show.
 */
public class FootNoMoreView extends LinearLayout
{
	public FootNoMoreView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.home_buttom_no_content_layout, this, true);
	}
}
