/*
 * Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse): handed to a Graph
 * request's callback next to the answer; the app reads nothing from it.
 */
package com.facebook;

public class GraphResponse {

	GraphResponse() {
	}
}
