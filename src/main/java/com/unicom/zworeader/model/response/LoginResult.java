/*
 * Plain bean for a login result that holds an Accountinfos value plus text fields for time, icon,
 * nickname, width, sns values and token, each set and read through unchecked accessors. Unlike
 * LoginMessage, it is not Serializable, has no toString, and types its account field as
 * Accountinfos rather than Accountinfo.
 */
package com.unicom.zworeader.model.response;

public class LoginResult{
  /**
   * All fields start null until they are set; no getter supplies a default.
   */
  private Accountinfos accountinfo;
  private String logintime;
  private String iconurl;
  private String nickname;
  private String width;
  private String snstoken;
  private String snsid;
  private String token;

  public void setAccountinfo(Accountinfos accountinfo){
   this.accountinfo=accountinfo;
  }
  public Accountinfos getAccountinfo(){
   return accountinfo;
  }
  public void setLogintime(String logintime){
   this.logintime=logintime;
  }
  public String getLogintime(){
   return logintime;
  }
  public void setIconurl(String iconurl){
   this.iconurl=iconurl;
  }
  public String getIconurl(){
   return iconurl;
  }
  public void setNickname(String nickname){
   this.nickname=nickname;
  }
  public String getNickname(){
   return nickname;
  }
  public void setWidth(String width){
   this.width=width;
  }
  public String getWidth(){
   return width;
  }
  public void setSnstoken(String snstoken){
   this.snstoken=snstoken;
  }
  public String getSnstoken(){
   return snstoken;
  }
  public void setSnsid(String snsid){
   this.snsid=snsid;
  }
  public String getSnsid(){
   return snsid;
  }
  public void setToken(String token){
   this.token=token;
  }
  public String getToken(){
   return token;
  }

}
