/*
 * Stand-in for Google Play services' Scope (com.google.android.gms.common.api): an OAuth scope
 * handed to GoogleApiClient.Builder.addScope, which the stand-in does not check.
 */
package com.google.android.gms.common.api;

public final class Scope {
}
