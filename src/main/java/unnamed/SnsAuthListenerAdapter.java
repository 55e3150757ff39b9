/*
 * Implements ISNSAuthListener by holding the SNS helper, action listener, Activity and share
 * parameters in final fields set once by the constructor.
 */
package unnamed;

import android.app.Activity;

import com.talletia.androidsdk.sns.ISNSActionListener;
import com.talletia.androidsdk.sns.ISNSAuthListener;
import com.talletia.androidsdk.sns.SNSHelper;

public class SnsAuthListenerAdapter implements ISNSAuthListener
{
	
	final SnsShareParams shareParams;
	final SNSHelper snsHelper;
	final Activity activity;
	final ISNSActionListener actionListener;

	/**
	 * Each of the four references is stored exactly as passed, with no null check.
	 */
	public SnsAuthListenerAdapter(SNSHelper snsHelper, ISNSActionListener actionListener, Activity activity, SnsShareParams shareParams)
	{
		this.snsHelper = snsHelper;
		this.actionListener = actionListener;
		this.activity = activity;
		this.shareParams = shareParams;
	}
}
