/*
 * Builds one SyncAdapter in onCreate and hands its binder to the system's sync manager from
 * onBind, so every bind reaches the same adapter.
 */
package com.brilador;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brilador.adapter.SyncAdapter;

/**
 * The bound service through which the system's sync manager runs SyncAdapter.
 */
public class SyncService extends Service {

	private static final Object syncAdapterLock = new Object();
	private static SyncAdapter syncAdapter;

	@Override
	public void onCreate() {
		super.onCreate();
		// Because the adapter is static and guarded by a lock, a re-created service reuses the
		// adapter that already exists.
		synchronized (syncAdapterLock) {
			if (syncAdapter == null)
				syncAdapter = new SyncAdapter(getApplicationContext(), true, true);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
