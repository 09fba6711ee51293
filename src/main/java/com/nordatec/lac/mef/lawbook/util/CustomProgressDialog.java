/*
 * A ProgressDialog that hides the percent label of its base class once the base onCreate has built
 * the dialog's views, by reading the mProgressPercent TextView through reflection.
 */
package com.nordatec.lac.mef.lawbook.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide the percent label of the base ProgressDialog via reflection
		try {
			Method setVisibility = TextView.class.getMethod("setVisibility",
					int.class);
			// Only fields declared directly by the immediate superclass are searched, so the
			// lookup depends on this class extending ProgressDialog itself.
			Field[] fields = this.getClass().getSuperclass()
					.getDeclaredFields();

			for (Field field : fields) {
				if (field.getName().equalsIgnoreCase("mProgressPercent")) {
					field.setAccessible(true);
					TextView text1 = (TextView) field.get(this);
					setVisibility.invoke(text1, View.GONE);
				}
			}
		} catch (Exception e) {
			Log.e("appdebug",
					"Failed to invoke the progressDialog method 'setVisibility' and set 'mProgressPercent' to GONE.",
					e);
		}
	}

}
