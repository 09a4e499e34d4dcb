/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api): the token of an API
 * (here only Plus.API) handed to GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.common.api;

public final class Api {
}
