/*
 * Carries one work request's content index, stat info and discount index as public fields.
 */
package com.unicom.zworeader.model.request;

import com.unicom.zworeader.model.StatInfo;

public class WorkInfoReqParam {
	public String cntIndex;

	public StatInfo statInfo;
	/**
	 * Starts as the string "0" rather than null, so a request built without setting it still
	 * carries a discount index; cntIndex and statInfo stay null until assigned.
	 */
	public String discountIndex = "0";
}
