package com.brilador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brilador.ApplicationBrilador;

/**
 * The search box of the selection screens, an EditText in the app's regular font.
 */
public class EditTextSearch extends EditText {

	public EditTextSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(ApplicationBrilador.getTypeFaceRegular());
	}
}
