/*
 * Holds the pricing text of one in-province package, from starting charge and included minutes to
 * roaming data prices, service start and end terms and leaving terms. Every price and term is a
 * string meant for display, so no arithmetic or unit handling happens here. Every field except
 * packagetime is public, so callers can bypass the accessors, while packagetime can only be
 * reached through its getter and setter.
 */
package uni.jdxt.app.model;

/**
 * Description:对于流量的封装
 * 此为省内套餐
 */
public class FlowProvince {
    /**
     * Boxed Integer, so pid is null until set; comparing two values with == compares references,
     * which only matches for small cached values such as 0 to 127.
     */
    public Integer pid;

    /**
     * 起步费(国内话费)
     */
    public String money;
    /**
     * 单位分钟(国内话费)
     */
    private String packagetime;

    /**
     * 包内费用及数量
     */
    public String flowMoneyDetail;

    /**
     * 流量包
     */
    public String package3gFlow;

    /**
     * 跨省流量费
     */
    public String exProvinceFlowPrice;

    /**
     * 国内漫游流量费
     */
    public String internalRoamFlowPrice;

    /**
     * 服务的生效与终止
     */
    public String entryIntForce;

    /**
     * 离网政策
     */
    public String remark;

    public String getPackagetime() {
        return packagetime;
    }

    public void setPackagetime(String packagetime) {
        this.packagetime = packagetime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFlowMoneyDetail() {
        return flowMoneyDetail;
    }

    public void setFlowMoneyDetail(String flowMoneyDetail) {
        this.flowMoneyDetail = flowMoneyDetail;
    }

    public String getPackage3gFlow() {
        return package3gFlow;
    }

    public void setPackage3gFlow(String package3gFlow) {
        this.package3gFlow = package3gFlow;
    }

    public String getExProvinceFlowPrice() {
        return exProvinceFlowPrice;
    }

    public void setExProvinceFlowPrice(String exProvinceFlowPrice) {
        this.exProvinceFlowPrice = exProvinceFlowPrice;
    }

    public String getInternalRoamFlowPrice() {
        return internalRoamFlowPrice;
    }

    public void setInternalRoamFlowPrice(String internalRoamFlowPrice) {
        this.internalRoamFlowPrice = internalRoamFlowPrice;
    }

    public String getEntryIntForce() {
        return entryIntForce;
    }

    public void setEntryIntForce(String entryIntForce) {
        this.entryIntForce = entryIntForce;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * May return null; assigning the result to an int unboxes it and would then throw
     * NullPointerException.
     */
    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }
}
