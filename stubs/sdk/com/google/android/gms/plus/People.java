/*
 * Stand-in for Google+'s People API (com.google.android.gms.plus.People, Google Play services):
 * only the signed-in user's profile.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class People {

	People() {
	}

	/** The profile of Plus.account while the client is connected, otherwise null. */
	public Person getCurrentPerson(GoogleApiClient client) {
		final Plus.StandInAccount account = Plus.account;
		if (!client.isConnected() || account == null)
			return null;
		return new Person() {
			@Override
			public String getId() {
				return account.id;
			}

			@Override
			public String getDisplayName() {
				return account.name;
			}

			@Override
			public String getLanguage() {
				return "en";
			}

			@Override
			public Image getImage() {
				return new Image() {
					@Override
					public String getUrl() {
						return account.pictureUrl;
					}
				};
			}
		};
	}
}
