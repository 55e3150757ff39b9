/*
 * Holds one consumption record as plain strings: content name, charge type, fee, begin and end
 * time, status, pay type and program and series identifiers. getConsumeBeanFromJSon fills a record
 * from a JSON object. compareTo sorts records by begin time after DateFormatUtil compacts it. The
 * class is Serializable and relies on default field serialization.
 */
package com.talletia.iptvclient.android.mobile.order.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talletia.androidsdk.log.LogEx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

import unnamed.DateFormatUtil;

/**
 * ClassName:ConsumeBean <br/> 
 * Function: 消费明细信息<br/>
 *
 */
public class ConsumeBean implements Serializable,Comparable<ConsumeBean>
{

    /**
     * Static, so it is not part of the serialized form.
     */
    private static String TAG = ConsumeBean.class.getSimpleName();

    private String contentname; // 内容名称
    
    private String cdrtype; // 消费类型
    
    private String feecost; // 费用
    
    private String begintime; // 开始时间
    
    private String endtime; // 截止时间
    
    private String status; // 状态
    
    private String columncode;   //栏目编号
    
    private String programcode;  //单集编码
    
    private String programtype;  //节目类型
    
    private String contencode;   //内容编码
    
    private String seriesprogramcode;   //连续剧编码
    
    private String seriesnum;  //集号
    
    private String paytype;  //付费类型

    public String getContentname()
    {
        return contentname;
    }

    public void setContentname(String contentname)
    {
        this.contentname = contentname;
    }

    public String getCdrtype()
    {
        return cdrtype;
    }

    public void setCdrtype(String cdrtype)
    {
        this.cdrtype = cdrtype;
    }

    public String getFeecost()
    {
        return feecost;
    }

    public void setFeecost(String feecost)
    {
        this.feecost = feecost;
    }

    public String getBegintime()
    {
        return begintime;
    }

    public void setBegintime(String begintime)
    {
        this.begintime = begintime;
    }

    public String getEndtime()
    {
        return endtime;
    }

    public void setEndtime(String endtime)
    {
        this.endtime = endtime;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getColumncode()
    {
        return columncode;
    }

    public void setColumncode(String columncode)
    {
        this.columncode = columncode;
    }

    public String getProgramcode()
    {
        return programcode;
    }

    public void setProgramcode(String programcode)
    {
        this.programcode = programcode;
    }

    public String getProgramtype()
    {
        return programtype;
    }

    public void setProgramtype(String programtype)
    {
        this.programtype = programtype;
    }

    public String getContencode()
    {
        return contencode;
    }

    public void setContencode(String contencode)
    {
        this.contencode = contencode;
    }

    public String getSeriesprogramcode()
    {
        return seriesprogramcode;
    }

    public void setSeriesprogramcode(String seriesprogramcode)
    {
        this.seriesprogramcode = seriesprogramcode;
    }

    public String getSeriesnum()
    {
        return seriesnum;
    }

    public void setSeriesnum(String seriesnum)
    {
        this.seriesnum = seriesnum;
    }

    public String getPaytype()
    {
        return paytype;
    }

    public void setPaytype(String paytype)
    {
        this.paytype = paytype;
    }

    /**
     * Reverses natural order by comparing the other record's compacted begin time against this
     * one's. If this record's time compacts to the larger string, the result is negative and it
     * sorts first, so a sorted list runs in descending order of the compacted strings. When either
     * begin time is null or empty, the result is 0 and the two records compare equal.
     */
    @Override
    public int compareTo(@NonNull ConsumeBean another) {
            int result =0;
        if(!TextUtils.isEmpty(another.getBegintime()) && !TextUtils.isEmpty(this.getBegintime())) {
            String another_begintime = DateFormatUtil.toCompactDateTime(another.getBegintime());
            String current_begintime = DateFormatUtil.toCompactDateTime(this.getBegintime());
            result = another_begintime.compareTo(current_begintime);
        }
        return result;
    }

    /**
     *
     * <br>功能简述: 根据json对象生成消费对象 <br>
     * @param jsonObject 消费订单对象
     * @return 消费消费对象
     */
    public static ConsumeBean getConsumeBeanFromJSon(JSONObject jsonObject)
    {
        // A null object gives null rather than an empty record.
        if (null == jsonObject)
        {
            return null;
        }

        ConsumeBean cb = new ConsumeBean();
        try
        {
            // org.json's optString returns an empty string for a missing key, so absent fields
            // become empty strings instead of null.
            cb.setContentname(jsonObject.optString("contentname"));
            cb.setCdrtype(jsonObject.optString("cdrtype"));
            cb.setFeecost(jsonObject.optString("feecost"));
            cb.setBegintime(jsonObject.optString("begintime"));
            cb.setEndtime(jsonObject.optString("endtime"));
            cb.setStatus(jsonObject.optString("status"));
            cb.setColumncode(jsonObject.optString("columncode"));
            cb.setProgramcode(jsonObject.optString("programcode"));
            cb.setProgramtype(jsonObject.optString("programtype"));
            cb.setContencode(jsonObject.optString("contencode"));
            cb.setSeriesprogramcode(jsonObject.optString("seriesprogramcode"));
            cb.setSeriesnum(jsonObject.optString("seriesnum"));
            cb.setPaytype(jsonObject.optString("paytype"));
        }
        catch (Exception e)
        {
            // Any exception is only logged, and the partly filled record is still returned.
            LogEx.error(TAG, e.getMessage());
        }
        return cb;
    }

    /**
     * 序列化ConsumeBean
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Writes every non-static, non-transient field; they are all Strings, so the default
        // mechanism covers them.
        out.defaultWriteObject();
    }
    /**
     * 反序列化ConsumeBean
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // Restores the fields in the same default form that writeObject produced.
        in.defaultReadObject();
    }
}
