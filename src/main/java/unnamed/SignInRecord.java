/*
 * Carries one sign-in entry taken from a JSON object. fromJson copies five string fields out of
 * the object, while viewType is set only through its own setter.
 */
package unnamed;

import org.json.JSONObject;

public class SignInRecord
{
    /**
     * fromJson never assigns viewType, so it stays null until setViewType is called.
     */
    private String viewType;
    private String userCode;
    private String serviceType;
    private String coins;
    private String operTimeUtc;
    private String userCodeSwap;

    public String getViewType()
    {
        return viewType;
    }

    public void setViewType(String viewType)
    {
        this.viewType = viewType;
    }

    public void setUserCode(String usercode)
    {
        this.userCode = usercode;
    }
    public void setUserCodeSwap(String usercode_swap)
    {
        this.userCodeSwap = usercode_swap;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(String servicetype)
    {
        this.serviceType = servicetype;
    }



    public String getCoins()
    {
        return coins;
    }


    public void setCoins(String coins)
    {
        this.coins = coins;
    }

    public String getOperTimeUtc()
    {
        return operTimeUtc;
    }

    public void setOperTimeUtc(String opertimeutc)
    {
        this.operTimeUtc = opertimeutc;
    }


    /**
     * Returns null for a null object. Otherwise it always returns a record, because optString
     * yields "" for a missing key; an object lacking "coins" gives getCoins() == "".
     */
    public static SignInRecord fromJson(JSONObject jsonObject)
    {
        SignInRecord signlist = null;

        if (jsonObject == null)
        {
            signlist = null;
        }
        else
        {
            signlist = new SignInRecord();

            try
            {
                signlist.setUserCode(jsonObject.optString("usercode"));
                signlist.setUserCodeSwap(jsonObject.optString("usercode_swap"));
                signlist.setServiceType(jsonObject.optString("servicetype"));
                signlist.setCoins(jsonObject.optString("coins"));
                signlist.setOperTimeUtc(jsonObject.optString("opertimeutc"));

            }
            catch (Exception e)
            {
                // The exception is printed, and the record filled so far is still returned rather
                // than null.
                e.printStackTrace();
            }
        }

        return signlist;
    }

}
