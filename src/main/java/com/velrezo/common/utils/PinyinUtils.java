/*
 * Maps a phrase to an index header: a leading ASCII letter gives that letter in upper case, a
 * leading "1" gives "热门", and anything else, empty input included, gives "定位".
 */
package com.velrezo.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

	public static String getFirstLetter(String phrase) {
		if (TextUtils.isEmpty(phrase)) {
			return "定位";
		}

		String letter = phrase.substring(0, 1);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(letter).matches()) {
			return letter.toUpperCase();
		}

		if ("0".equals(letter)) {
			return "定位";
		}

		if ("1".equals(letter)) {
			return "热门";
		}

		return "定位";
	}
	
}
