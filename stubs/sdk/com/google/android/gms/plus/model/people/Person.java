/*
 * Stand-in for Google+'s Person (com.google.android.gms.plus.model.people.Person, Google Play
 * services): the members of a profile that the app reads.
 */
package com.google.android.gms.plus.model.people;

public interface Person {

	String getId();

	String getDisplayName();

	String getLanguage();

	Image getImage();

	interface Image {
		String getUrl();
	}
}
