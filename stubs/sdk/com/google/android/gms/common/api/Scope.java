/*
 * Stand-in for Google Play services' Scope (com.google.android.gms.common.api): an OAuth scope
 * handed to GoogleApiClient.Builder.addScope.
 */
package com.google.android.gms.common.api;

public final class Scope {

	private final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}
