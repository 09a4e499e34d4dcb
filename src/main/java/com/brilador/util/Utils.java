package com.brilador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.typeclasses.LanguageBrilador;
import com.brilador.typeclasses.LocationBrilador;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Static helpers for alerts, the network, the device, sizes and the lists the screens show.
 */
public class Utils {

	/**
	 * Shows a one-button alert and returns it, so the caller can pass it back next time: a
	 * previous alert still showing is dismissed first, so alerts do not stack.
	 */
	public static Dialog getAlertBox(Activity activity, String message, String title, Dialog previous) {
		return showAlert(activity, message, title, previous, null, false, false);
	}

	/**
	 * Same alert; closing it calls callback.complete.
	 */
	public static Dialog getAlertBox(Activity activity, String message, String title, Dialog previous,
			CallbackResponse<String> callback) {
		return showAlert(activity, message, title, previous, callback, false, false);
	}

	/**
	 * Yes calls callback.complete, No calls callback.error.
	 */
	public static Dialog getYesNoAlertBox(Activity activity, String message, String title, Dialog previous,
			CallbackResponse<String> callback) {
		return showAlert(activity, message, title, previous, callback, true, false);
	}

	/**
	 * Shows the message as selectable text, so it can be copied; closing it calls
	 * callback.complete.
	 */
	public static Dialog getAlertBoxForCopy(Activity activity, String message, String title, Dialog previous,
			CallbackResponse<String> callback) {
		return showAlert(activity, message, title, previous, callback, false, true);
	}

	/**
	 * Called off the UI thread, the alert is shown from the UI thread and the previous dialog is
	 * returned.
	 */
	private static Dialog showAlert(final Activity activity, final String message, final String title,
			final Dialog previous, final CallbackResponse<String> callback, final boolean yesNo,
			final boolean forCopy) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAlert(activity, message, title, previous, callback, yesNo, forCopy);
				}
			});
			return previous;
		}
		if (previous != null && previous.isShowing())
			previous.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setCancelable(false);
		if (forCopy) {
			TextView textView = new TextView(activity);
			textView.setText(message);
			textView.setTextIsSelectable(true);
			int padding = getSpfromDensity(activity, 16);
			textView.setPadding(padding, padding, padding, padding);
			builder.setView(textView);
		} else
			builder.setMessage(message);
		builder.setPositiveButton(yesNo ? "Yes" : "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null)
					callback.complete(message);
			}
		});
		if (yesNo)
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.error(message);
				}
			});
		return builder.show();
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The device's ANDROID_ID, or its serial where that is not set.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId != null ? deviceId : Build.SERIAL;
	}

	public static void deleteAllNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * Loads the properties asset name + ".properties"; empty when it can't be read.
	 */
	public static Properties getProperties(Context context, String name) {
		Properties properties = new Properties();
		try {
			InputStream ims = context.getAssets().open(name + ".properties");
			properties.load(ims);
			ims.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * Height in pixels the view takes when laid out at the given width.
	 */
	public static int getViewHeight(View view, int width) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * Pixels for the given amount of scaled pixels.
	 */
	public static int getSpfromDensity(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				context.getResources().getDisplayMetrics());
	}

	public static void shortListWithLanguage(List<LanguageBrilador> list) {
		Collections.sort(list, new Comparator<LanguageBrilador>() {
			@Override
			public int compare(LanguageBrilador lhs, LanguageBrilador rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});
	}

	/**
	 * The server's languages, each keeping the selection of the same language in the stored list
	 * where that has it; with no server languages, a copy of the stored list.
	 */
	public static List<LanguageBrilador> getUpdateLanguageList(List<LanguageBrilador> serverList,
			List<LanguageBrilador> localList) {
		if (serverList.isEmpty())
			return new ArrayList<LanguageBrilador>(localList);
		Map<String, LanguageBrilador> local = new HashMap<String, LanguageBrilador>();
		for (LanguageBrilador language : localList)
			local.put(language.getId(), language);
		List<LanguageBrilador> list = new ArrayList<LanguageBrilador>();
		for (LanguageBrilador language : serverList) {
			LanguageBrilador stored = local.get(language.getId());
			if (stored != null)
				language.setSelected(stored.isSelected());
			list.add(language);
		}
		return list;
	}

	public static LanguageBrilador getLanguageBrilador(String languageId, List<LanguageBrilador> list) {
		for (LanguageBrilador language : list) {
			if (language.getId() != null && language.getId().trim().equals(languageId))
				return language;
		}
		return null;
	}

	public static boolean isSelectedLanguage(List<LanguageBrilador> list) {
		for (LanguageBrilador language : list) {
			if (language.isSelected())
				return true;
		}
		return false;
	}

	public static void shortListWithLocation(List<LocationBrilador> list) {
		Collections.sort(list, new Comparator<LocationBrilador>() {
			@Override
			public int compare(LocationBrilador lhs, LocationBrilador rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});
	}

	/**
	 * The rows of the first list, each selected when the same state is selected in the second.
	 */
	public static List<LocationBrilador> getUpdateLocationList(List<LocationBrilador> first,
			List<LocationBrilador> second) {
		Map<String, Boolean> selected = new HashMap<String, Boolean>();
		for (LocationBrilador location : second)
			selected.put(location.getId(), location.isSelected());
		List<LocationBrilador> list = new ArrayList<LocationBrilador>();
		for (LocationBrilador location : first) {
			location.setSelected(Boolean.TRUE.equals(selected.get(location.getId())));
			list.add(location);
		}
		return list;
	}

	public static boolean isSelectedLocation(List<LocationBrilador> list) {
		for (LocationBrilador location : list) {
			if (location.isSelected())
				return true;
		}
		return false;
	}

	public static void shortListWithCategories(List<CatogaryBrilador> list) {
		Collections.sort(list, new Comparator<CatogaryBrilador>() {
			@Override
			public int compare(CatogaryBrilador lhs, CatogaryBrilador rhs) {
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});
	}

	/**
	 * The grid's name for shortListWithCategories.
	 */
	public static void shortCategoriesList(List<CatogaryBrilador> list) {
		shortListWithCategories(list);
	}

	/**
	 * The rows of the first list, each selected when the same category is selected in the second.
	 */
	public static List<CatogaryBrilador> getUpdateCategoriesList(List<CatogaryBrilador> first,
			List<CatogaryBrilador> second) {
		Map<String, Boolean> selected = new HashMap<String, Boolean>();
		for (CatogaryBrilador category : second)
			selected.put(category.getId(), category.isSelected());
		List<CatogaryBrilador> list = new ArrayList<CatogaryBrilador>();
		for (CatogaryBrilador category : first) {
			category.setSelected(Boolean.TRUE.equals(selected.get(category.getId())));
			list.add(category);
		}
		return list;
	}

	public static boolean isSelectedNewsCategories(List<CatogaryBrilador> list) {
		for (CatogaryBrilador category : list) {
			if (category.isSelected())
				return true;
		}
		return false;
	}

	/**
	 * Index of the news with that id, -1 when it is not in the list.
	 */
	public static int getPosFromFlipCardNewsDetail(List<FlipCardNewsDetail> list, String newsId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getNewsId().equals(newsId))
				return i;
		}
		return -1;
	}

	/**
	 * Sorts by news date, oldest first ("yyyy-MM-dd HH:mm:ss" sorts as text).
	 */
	public static void shortTimeList(List<FlipCardNewsDetail> list) {
		Collections.sort(list, new Comparator<FlipCardNewsDetail>() {
			@Override
			public int compare(FlipCardNewsDetail lhs, FlipCardNewsDetail rhs) {
				return lhs.getNewsDateTime().compareTo(rhs.getNewsDateTime());
			}
		});
	}

	/**
	 * Index of the message with that pushNotiId, 0 when it is not in the list.
	 */
	public static int getMapObjectPosFromList(List<Map<String, String>> list, String pushNotiId) {
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).get("pushNotiId");
			if (id != null && id.equals(pushNotiId))
				return i;
		}
		return 0;
	}

	/**
	 * The trimmed, non-empty parts of src; an empty list for null or "".
	 */
	public static List<String> getListFromString(String src, String delimiter) {
		List<String> list = new ArrayList<String>();
		if (src != null) {
			for (String part : src.split(delimiter)) {
				if (!part.trim().isEmpty())
					list.add(part.trim());
			}
		}
		return list;
	}

	public static boolean isEvenNumber(int number) {
		return number % 2 == 0;
	}

	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
