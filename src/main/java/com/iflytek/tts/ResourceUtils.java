/*
 * Static helpers for reading a whole stream as text and for looking up a resource id, by
 * reflection, in another package's generated R class.
 */
package com.iflytek.tts;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceUtils {

	/**
	 * Group 1 captures the resource type and group 2 the lowercase field name, as in
	 * R.string.app_name.
	 */
	private static final String REGULAR_EXPRESSION = "R.(anim|animator|array|attr|bool|color|dimen|drawable|fraction|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|xml).([a-z0-9_]+)";
	private static final Pattern PATTERN = Pattern.compile(REGULAR_EXPRESSION);

	private ResourceUtils() {
	}

	public static String readStringFromInputStream(InputStream is) throws UnsupportedEncodingException, IOException {
		// Defaults to UTF-16, so callers with another encoding use the two-argument form.
		return readStringFromInputStream(is, "UTF-16");
	}

	public static String readStringFromInputStream(InputStream is, String enc) throws UnsupportedEncodingException, IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, enc));
		StringBuilder builder = new StringBuilder();
		String line;
		// readLine drops line endings, so lines are joined with no separator.
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		return builder.toString();
	}

	public static int getFriendContextResourceID(Context friendContext, String strVar) {
		try {
			Matcher matcher = PATTERN.matcher(strVar);
			if (matcher == null || !matcher.find())
				return 0;
			final int groupCount = matcher.groupCount();
			// The last group is the field name and the one before it the type; for example,
			// R.raw.resource gives class <package>.R$raw and field resource.
			final String varName = matcher.group(groupCount);
			String className = friendContext.getPackageName() + ".R$" + matcher.group(groupCount - 1);
			Class<?> clazz = friendContext.getClassLoader().loadClass(className);
			// The field is static, so null is passed as the instance; any failure returns 0.
			return clazz.getField(varName).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

}
