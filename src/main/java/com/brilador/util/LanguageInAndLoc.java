package com.brilador.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches a context's resources to another language.
 */
public class LanguageInAndLoc {

	/**
	 * Sets the context's locale to language (and country, when not null) and returns it.
	 */
	public static Locale changeLang(Context context, String language, String country) {
		Locale locale = country == null ? new Locale(language) : new Locale(language, country);
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return locale;
	}
}
