/*
 * Mutable holder for the signed-in user's profile data, with a getter and setter for each field
 * and a public clone. The first six String fields start as "" and the last four start as null. A
 * caller reading gcmResitrationId, loginType, userAppToken or userAppId must therefore handle null
 * until those setters run.
 */
package com.brilador.typeclasses;

public class UserProfile implements Cloneable
{
	
	private String userSocialId="";   
	private String userName="";   
	private String userSocialImageUrl="";  
	private String userEmail="";
	private String userLanguage="";  
	private String userSocialAuthToken="";  
	/**
	 * From this field down, the String fields have no initializer and start as null.
	 */
	private String gcmResitrationId;
	private String loginType;
	private String userAppToken;
	private String userAppId;
	
	/**
	 * Implementing Cloneable means Object.clone copies the object rather than throwing. Callers
	 * must still catch or declare CloneNotSupportedException, because the signature keeps it.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies each field's reference. Since every field is a String and Strings
		// cannot change, a setter called on the copy never affects the original.
		return super.clone();
	}
	
	public String getUserSocialId() {
		return userSocialId;
	}
	public void setUserSocialId(String userSocialId) {
		this.userSocialId = userSocialId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserSocialImageUrl() {
		return userSocialImageUrl;
	}
	public void setUserSocialImageUrl(String userSocialImageUrl) {
		this.userSocialImageUrl = userSocialImageUrl;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getUserLanguage() {
		return userLanguage;
	}
	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}
	public String getUserSocialAuthToken() {
		return userSocialAuthToken;
	}
	public void setUserSocialAuthToken(String userSocialAuthToken) {
		this.userSocialAuthToken = userSocialAuthToken;
	}

	public String getGcmResitrationId() {
		return gcmResitrationId;
	}

	public void setGcmResitrationId(String gcmResitrationId) {
		this.gcmResitrationId = gcmResitrationId;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getUserAppToken() {
		return userAppToken;
	}

	public void setUserAppToken(String userAppToken) {
		this.userAppToken = userAppToken;
	}

	public String getUserAppId() {
		return userAppId;
	}

	public void setUserAppId(String userAppId) {
		this.userAppId = userAppId;
	}

	
}
