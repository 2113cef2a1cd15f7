/*
 * Opens the named asset and passes its stream to parse, closing the stream afterwards through
 * try-with-resources. A blank path or null context skips loading, an IOException is printed, and
 * the method returns null in every case.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 布局文件解析类
 * 
 * 
 */
public class CurveLayoutParse {

	public static List<CurveUnit> parseUnit(Context context, String path) {
		if (path != null && !"".equals(path.trim()) && context != null) {
			try (InputStream is = context.getAssets().open(path)) {
				parse(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static void parse(InputStream path) {
	}
}
