package com.brilador;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The sync manager's status calls, which Robolectric's ContentResolver leaves to a system service
 * it doesn't have. Observers are kept and never called: nobody runs syncs but the tests
 * (Host.runRequestedSync), and a requested sync counts as pending until one runs it.
 */
@Implements(ContentResolver.class)
public class HostContentResolver extends ShadowContentResolver {

	@Implementation
	protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
		return callback;
	}

	@Implementation
	protected static void removeStatusChangeListener(Object handle) {
	}

	@Implementation
	protected static boolean isSyncPending(Account account, String authority) {
		Status status = getStatus(account, authority);
		return status != null && status.syncRequests > 0;
	}
}
