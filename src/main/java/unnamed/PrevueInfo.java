/*
 * Holds one schedule entry's times, codes, name and protection flag as strings, filled either
 * through the setters or from a map in the map constructor.
 */
package unnamed;

import java.util.Map;

public class PrevueInfo
{
    private String beginTime;
    
    private String endTime;
    
    private String prevueCode;
    
    private String prevueName;
    
    private String telecomCode = "";
    
    public PrevueInfo()
    {
        
    }
    
    /**
     * The map must not be null, since populate calls get on it directly.
     */
    public PrevueInfo(Map<String, Object> map)
    {
        populate(map);
    }
    
    private void populate(Map<String, Object> map)
    {
        // String.valueOf turns a missing key or a null value into the four-letter string "null",
        // and any non-string value into its toString text, so no field ends up null here. For
        // example, a map without "endtime" makes getEndTime() return "null".
        setBeginTime(String.valueOf(map.get("begintime")));
        setChannelCode(String.valueOf(map.get("channelcode")));
        setEndTime(String.valueOf(map.get("endtime")));
        setIsProtection(String.valueOf(map.get("isprotection")));
        setPrevueCode(String.valueOf(map.get("prevuecode")));
        setPrevueName(String.valueOf(map.get("prevuename")));
        setTelecomCode(String.valueOf(map.get("telecomcode")));
    }
    
    /**
     * Field initializers run before any constructor body, wherever they appear in the class, so
     * these declarations do not reset populate's values to "".
     */
    private String isProtection = "";
    
    private String channelCode = "";
    
    public void setPrevueCode(String prevueCode)
    {
        this.prevueCode = prevueCode;
    }
    
    public String getPrevueName()
    {
        return prevueName;
    }
    
    public void setPrevueName(String prevueName)
    {
        this.prevueName = prevueName;
    }
    
    public String getBeginTime()
    {
        return beginTime;
    }
    
    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }
    
    public String getEndTime()
    {
        return endTime;
    }
    
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }
    
    public void setTelecomCode(String telecomCode)
    {
        this.telecomCode = telecomCode;
    }
    
    public void setIsProtection(String isProtection)
    {
        this.isProtection = isProtection;
    }
    
    public void setChannelCode(String channelCode)
    {
        this.channelCode = channelCode;
    }
}
