/*
 * Builds a Toast whose content view is either created in code (a padded LinearLayout around a
 * centred TextView) or inflated from a caller's layout. After getInstance, one of the setDetail or
 * setSelfLayout methods must be called; each sets the view and the duration stored at construction
 * and returns the same instance for chaining. A static typeface is shared by every instance built
 * afterwards. The Context is held weakly, so text lookup by resource id falls back to an empty
 * string once it has been collected.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import unnamed.ViewUtils3;

public class ToastEx extends Toast
{	
	/**
	 * Called after the default padding, text and typeface are applied, so anything it changes
	 * overrides those defaults before the view is attached.
	 */
	public interface IToast
	{
		public void decorate(LinearLayout pllToast,TextView pTxtContent);
	}
	
	private int iDuration = Toast.LENGTH_SHORT;
	/**
	 * Static, so setting it affects toasts from all contexts built after the call; null keeps the
	 * TextView's own typeface.
	 */
	private static Typeface mTextTypeFace = null;
	private WeakReference <Context>mContext = null;
	
	private ToastEx(Context context, int duration) 
	{
		super(context);
		mContext = new WeakReference<Context>(context);
		
		iDuration = duration;
	}
	
	public static ToastEx getInstance(Context context, int duration)
	{
		return new ToastEx(context, duration);
	}
	
	public static void setTextTypeface(Typeface face)
	{
		mTextTypeFace = face;
	}
	
	public ToastEx setDetail(String strContent, final IToast instance)
	{		
		LinearLayout llToast = new LinearLayout(mContext.get());
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llToast.setLayoutParams(llParams);
		
		llToast.setPadding(5, 5, 5, 5);
		
		TextView txtContent = new TextView(mContext.get());
		ViewGroup.LayoutParams vglpTxtToast = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtContent.setLayoutParams(vglpTxtToast);
		txtContent.setPadding(20, 5, 20, 5);
		txtContent.setHint("Hint toast");
		txtContent.setText(strContent);
		txtContent.setGravity(Gravity.CENTER);
		if(mTextTypeFace != null)
		{
			txtContent.setTypeface(mTextTypeFace);
		}
		llToast.addView(txtContent);

		// A null decorator keeps the defaults unchanged.
		if (instance!=null)
		{
			instance.decorate(llToast, txtContent);
		}
		
		this.setView(llToast);
		this.setDuration(iDuration);
		
		return this;
	}
	
	public ToastEx setDetail (int iResId,final IToast instance)
	{
		String strContent = "";
		Context ctx=mContext.get();
		// If the context is gone, the toast is still built, with empty text and the "Hint toast"
		// hint.
		if(ctx!=null)
		{
			strContent = ctx.getResources().getString(iResId);
		}
		return setDetail(strContent, instance);
	}

	public ToastEx setSelfLayout(int iLayoutId, int iTxtID, String info)
	{
		Context context = mContext.get();
		View	viewToastLayout = LayoutInflater.from(context).inflate(iLayoutId, null);
		
		ViewUtils3.adjustView(viewToastLayout);
		
		// iTxtID must identify a TextView inside the inflated layout: a missing id gives a
		// NullPointerException and another view type a ClassCastException.
		TextView	txtHint = (TextView)viewToastLayout.findViewById(iTxtID);
		txtHint.setText(info);

		ViewUtils3.adjustView(txtHint);

		// Only this path centres the toast; setDetail leaves the Toast's default gravity.
		this.setGravity(Gravity.CENTER, 0, 0);
		this.setDuration(iDuration);
		this.setView(viewToastLayout);
		
		return this;
	}
}
