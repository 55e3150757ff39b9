/*
 * Plain holder for a user's ID, name, nickname, action type, token and app key. All are strings
 * that start as null, and the class does no parsing or validation.
 */
package unnamed;

public class UserInfo
{
    private String userId;          //the user's ID
    private String userName;            //the user's name
    private String nickname;            //the user's nickname
    private String actionType;          //the type of operation
    private String userToken;             //the user's token information
    /**
     * appKey and userName have no setters in this class, and nothing here assigns them.
     */
    private String appKey;
    public String getAppKey()
    {
        return appKey;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String strUserID)
    {
        this.userId = strUserID;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String strNickname)
    {
        this.nickname = strNickname;
    }

    public String getUserToken()
    {
        return userToken;
    }

    public void setUserToken(String strUsertoken)
    {
        this.userToken = strUsertoken;
    }

    public String getActionType()
    {
        return actionType;
    }

    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }
}
