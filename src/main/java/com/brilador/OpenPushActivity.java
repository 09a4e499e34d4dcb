/*
 * Forwards a push-notification launch to BriladorHomeActivity, copying the openArticleType,
 * openArticleId and openPushId extras, setting isFromPush to true, then finishing itself.
 */
package com.brilador;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class OpenPushActivity extends FragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent pushIntent = getIntent();
		Intent intent = new Intent(this, BriladorHomeActivity.class);
		intent.putExtra("openArticleType", pushIntent.getStringExtra("openArticleType"));
		intent.putExtra("openArticleId", pushIntent.getStringExtra("openArticleId"));
		intent.putExtra("openPushId", pushIntent.getStringExtra("openPushId"));
		intent.putExtra("isFromPush", true);
		startActivity(intent);
		finish();
	}
	
}
