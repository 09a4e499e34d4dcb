/*
 * Stand-in for Twitter Kit's User model (com.twitter.sdk.android.core.models.User, Fabric): the
 * fields of a profile that the app reads.
 */
package com.twitter.sdk.android.core.models;

public class User {

	public final String idStr;
	public final String name;
	public final String email;
	public final String profileImageUrl;

	public User(String idStr, String name, String email, String profileImageUrl) {
		this.idStr = idStr;
		this.name = name;
		this.email = email;
		this.profileImageUrl = profileImageUrl;
	}
}
