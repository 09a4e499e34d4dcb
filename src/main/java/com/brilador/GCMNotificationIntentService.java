/*
 * Turns a GCM push into stored records and system notifications. onHandleIntent accepts only
 * intents whose message type is "gcm" and that carry a "data" extra, and only while the stored
 * calling activity is "BriladorHomeActivity". sendNotification parses that extra as a JSON array.
 * Each element becomes a map for the database and, if its language matches the saved one, a
 * notification that opens OpenPushActivity. Notification ids come from a counter kept in
 * SharePreferenceBrilador, which is advanced after each notification that is shown.
 */
package com.brilador;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.util.SharePreferenceBrilador;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GCMNotificationIntentService extends IntentService {

	/**
	 * Declared here but never read; each notification's id comes from the shared-preference
	 * counter instead.
	 */
	private static final int notifyID = 9001;
	private SharePreferenceBrilador share;
	private DatabaseHelper db;

	public GCMNotificationIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		share = SharePreferenceBrilador.getInstance();
		db = DatabaseHelper.getDatabaseInstance();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
			
			if (messageType != null && "gcm".equals(messageType)) {
				String pushresponse = extras.getString("data");
			
				if(pushresponse !=null)
				{
				// Pushes that arrive while the stored calling activity is anything other than
				// "BriladorHomeActivity" are dropped. They are neither shown nor stored.
				if (share.getCallingActivity().equals("BriladorHomeActivity"))
				{
					sendNotification(pushresponse);	
				}
			}
			
				}
		}
		// Reached on every path through the method, including empty extras and dropped pushes, so
		// the intent is always handed back to GCMBroadcastReceiver.
		GCMBroadcastReceiver.completeWakefulIntent(intent);

	}

	private synchronized void sendNotification(String pushMessage) {
		NotificationManager mNotificationManager;
		NotificationCompat.Builder mNotifyBuilder;
		
		// Read once per push, so every item of one array gets the same "pushNotiTime".
		Calendar date = Calendar.getInstance();
		String  pushType=null,pushArticleType=null,pushArticleId=null,pushArticleMessage=null,pushArticleLanguageId=null;
		List<Map<String, String>> pushDataList=new ArrayList<Map<String, String>>();
		
		try{
			
	    // A payload that is not a JSON array throws here; the outer catch returns without storing
	    // anything.
	    JSONArray jsonArray = new JSONArray(pushMessage);
		for (int i=0;i<jsonArray.length();i++)
	    {
		// A failure inside one item, such as a missing key, skips that item only; the loop
		// continues with the next element.
		try {
			Map<String, String> pushData=new HashMap<String, String>();
			
			// Read before the item is built, so the stored "pushNotiId", the intent extra, the
			// PendingIntent request code and the notification id all share this value.
			int uniqueId=share.getNotificationId();
		  JSONObject jsonObject = jsonArray.getJSONObject(i);
		 pushArticleType=jsonObject.getString("articleType");
		 pushArticleId=jsonObject.getString("articleId");
		 pushArticleMessage=jsonObject.getString("message");
		 pushArticleLanguageId=jsonObject.getString("languageId");
		 pushType=jsonObject.getString("messageType");
		 // A non-blank messageType other than "null" is replaced: "news" if the item has a real
		 // articleId, otherwise "promo". A blank or "null" value is stored unchanged.
		 if(pushType!=null && !pushType.isEmpty() && !pushType.equalsIgnoreCase("null"))
			 {
			 if(pushArticleId!=null && !pushArticleId.isEmpty() && !pushArticleId.equalsIgnoreCase("null"))
			 {
				 pushType="news";
			 }
			 else
			 {
				 pushType="promo";
			 }
			 }
		 
		 pushArticleId=pushArticleId!=null?pushArticleId:"";
		 pushArticleType=pushArticleType!=null?pushArticleType:"";
		 pushArticleMessage=pushArticleMessage!=null?pushArticleMessage:"";
		 pushArticleLanguageId=pushArticleLanguageId!=null?pushArticleLanguageId:"";
		 
			pushData.put("pushArticleId", pushArticleId);
			pushData.put("pushArticleMessage", pushArticleMessage);
			pushData.put("pushArticleType", pushArticleType);
			pushData.put("pushArticleLanguageId", pushArticleLanguageId);
			pushData.put("pushNotiId", String.valueOf(uniqueId));
			pushData.put("pushType", pushType);
			 // milliseconds
		    pushData.put("pushNotiTime", String.valueOf(date.getTimeInMillis()));
			
			// Added before the language check, so items in other languages are still stored even
			// though they are not shown.
			pushDataList.add(pushData);
			
		
		 
		 Intent resultIntent = new Intent(this, OpenPushActivity.class);
		 resultIntent.putExtra("openArticleType",pushArticleType);
		 resultIntent.putExtra("openArticleId",pushArticleId);
		 resultIntent.putExtra("openPushId",String.valueOf(uniqueId));
		 resultIntent.putExtra("isFromPush",true);
	    // NEW_TASK lets the activity start from a service context; CLEAR_TASK removes the task's
	    // existing activities first.
	    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    
	    
	    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
	 // Adds the back stack
	    stackBuilder.addParentStack(OpenPushActivity.class);
	 // Adds the Intent to the top of the stack
	    stackBuilder.addNextIntent(resultIntent);
	// Gets a PendingIntent containing the entire back stack
	    PendingIntent resultPendingIntent =
	            stackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    mNotifyBuilder = new NotificationCompat.Builder(this)
        .setContentTitle("Brilador").setContentText(Html.fromHtml(pushArticleMessage))
        .setSmallIcon(R.drawable.ic_launcher_new);
	    mNotifyBuilder.setContentIntent(resultPendingIntent);
	    int defaults = 0;
	    defaults = defaults | Notification.DEFAULT_LIGHTS;
	    defaults = defaults | Notification.DEFAULT_VIBRATE;
	    defaults = defaults | Notification.DEFAULT_SOUND;
	    
	    mNotifyBuilder.setDefaults(defaults);
	    mNotifyBuilder.setAutoCancel(true);
	    // Only notify when the push matches the selected language
	    if(share.getLanguageId().trim().equals(pushArticleLanguageId.trim()))
	    	{
	    	  mNotificationManager.notify(uniqueId, mNotifyBuilder.build());
	   	   // Advanced only after a notification is posted. An item filtered out by language leaves
	   	   // the counter unchanged, so the next item gets the same id.
	   	   share.setNotificationId(share.getNotificationId() + 1);
	    	if(share.getNotificationId() > Integer.MAX_VALUE)
	    	{
	    	share.setNotificationId(0);
	    	}
	    }
		} catch (Exception e) {
			System.out.println("exception push:"+e);
			}
	    }
		} catch (Exception e) {
			System.out.println("exxxx:"+e);
			return;
		}
		try {
			// Runs once after the loop with every item that parsed, whether or not it was shown;
			// any database failure is ignored.
			db.insertPushNotification(pushDataList);					
		} catch (Exception e) {
		}
			
	}

}
