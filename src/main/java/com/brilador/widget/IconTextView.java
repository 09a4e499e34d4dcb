package com.brilador.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brilador.util.Constants;

/**
 * A TextView in the icon font, so its text is drawn as icons (for example @string/icon_tick).
 * The font file Constants.FONT_FOR_ICON must sit at the root of the assets folder.
 */
public class IconTextView extends TextView {

	/**
	 * Loaded once and shared, because every createFromAsset call reads the file again.
	 */
	private static Typeface iconTypeface;

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (iconTypeface == null) {
			iconTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_FOR_ICON);
		}
		setTypeface(iconTypeface);
	}
}
