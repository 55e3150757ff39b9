/*
 * Holds the figures of one package offered in a package change as public strings behind a numeric
 * pid, all set at once through the ten-argument constructor.
 */
package uni.jdxt.app.model;

/**
 * Description: 主要用于套餐变更时的对数据的封装
 */
public class TaoCanChange {
    //唯一标识
    public Integer pid;
    /**
     * All nine arguments after pid are Strings, so swapping two of them still compiles; callers
     * must keep this exact order, for example voice minutes before data before messages.
     */
    public TaoCanChange(Integer pid, String tcMoney, String tcMoneyDetail,
			String pInternalVoiceCallMinutes, String pInternalFlow,
			String pShortMessageNum, String ringFree,
			String exInternalVoiceCallNum, String exInternalFlowNum,
			String exInternalVideoPhoneNum) {
		super();
		this.pid = pid;
		this.tcMoney = tcMoney;
		this.tcMoneyDetail = tcMoneyDetail;
		this.pInternalVoiceCallMinutes = pInternalVoiceCallMinutes;
		this.pInternalFlow = pInternalFlow;
		this.pShortMessageNum = pShortMessageNum;
		this.ringFree = ringFree;
		this.exInternalVoiceCallNum = exInternalVoiceCallNum;
		this.exInternalFlowNum = exInternalFlowNum;
		this.exInternalVideoPhoneNum = exInternalVideoPhoneNum;
	}
    
	/**
	 * 月付费用
	 */
	public String tcMoney;
	/**
	 * 月付费用详细
	 */
	public String tcMoneyDetail;
	/**
	 * 国内话费
	 */
	public String pInternalVoiceCallMinutes;
	/**
	 * 国内流量
	 */
	public String pInternalFlow;
	/**
	 * 国内短信
	 */
	public String pShortMessageNum;
	/**
	 * 彩铃免费
	 */
	public String ringFree;
	/**
	 * 套餐外国内话费
	 */
	public String exInternalVoiceCallNum;
	/**
	 * 套餐外国内流量
	 */
	public String exInternalFlowNum;
	/**
	 * 套餐外国内视频电话
	 */
	public String exInternalVideoPhoneNum;
}
