package com.soltato.certmanager.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

public class StringUtil {

	/**
	 * A dialog's message or button label as enlarged HTML text; line breaks are kept.
	 */
	public static Spanned changeBigHtmlString(String text) {
		return Html.fromHtml("<big>" + TextUtils.htmlEncode(text).replace("\n", "<br>") + "</big>");
	}
}
