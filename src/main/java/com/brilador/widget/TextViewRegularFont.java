/*
 * Gives a TextView the typeface from ApplicationBrilador.getTypeFaceRegular, set in the
 * constructor that layout inflation calls.
 */
package com.brilador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brilador.ApplicationBrilador;

/**
 * A TextView in the app's regular font.
 */
public class TextViewRegularFont extends TextView {

	public TextViewRegularFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(ApplicationBrilador.getTypeFaceRegular());
	}
}
