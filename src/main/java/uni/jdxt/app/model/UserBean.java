/*
 * Holds a user name and password as plain strings. The accessors keep the usre_ spelling, so
 * bean-style property names are usre_name and usre_password.
 */
package uni.jdxt.app.model;

/** 
 * 用户Bean  
 */
public class UserBean {
	
	private String usre_name;
	
	private String usre_password;

	public String getUsre_name() {
		return usre_name;
	}

	public void setUsre_name(String usre_name) {
		this.usre_name = usre_name;
	}

	public String getUsre_password() {
		return usre_password;
	}

	public void setUsre_password(String usre_password) {
		this.usre_password = usre_password;
	}
	

}
