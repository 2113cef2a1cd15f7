package com.evtanix.app.model;

import android.graphics.Bitmap;

/**
 * A downloaded start-up logo as EQLogosManager stores it: the picture, its file name and version
 * and the dates it is shown between.
 */
public class LogoStructModel {

	private Bitmap bitmap;
	private String name;
	private String version;
	private String begin;
	private String end;

	public LogoStructModel(Bitmap bitmap, String name, String version, String begin, String end) {
		this.bitmap = bitmap;
		this.name = name;
		this.version = version;
		this.begin = begin;
		this.end = end;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getBegin() {
		return begin;
	}

	public String getEnd() {
		return end;
	}
}
