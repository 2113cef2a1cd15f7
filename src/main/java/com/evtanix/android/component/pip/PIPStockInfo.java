/*
 * A parcelable holder for a stock's name, code and market id, so that it can travel in a Parcel.
 */
package com.evtanix.android.component.pip;

import android.os.Parcel;
import android.os.Parcelable;

public class PIPStockInfo implements Parcelable {

	/**
	 * 股票名称
	 */
	public String mStockName;

	/**
	 * 股票代码
	 */
	public String mStockCode;

	/**
	 * 市场代码
	 */
	public String mMarktId;

	/**
	 * The parameter order is name, code, market, which callers must follow since all three are
	 * Strings.
	 */
	public PIPStockInfo(String stockName, String stockCode, String marketId) {
		this.mStockCode = stockCode;
		this.mStockName = stockName;
		this.mMarktId = marketId;
	}

	/**
	 * Reads the fields in the same name, code, market order that writeToParcel writes them;
	 * changing one order without the other swaps fields.
	 */
	protected PIPStockInfo(Parcel in) {
		mStockName = in.readString();
		mStockCode = in.readString();
		mMarktId = in.readString();
	}

	public static final Creator<PIPStockInfo> CREATOR = new Creator<PIPStockInfo>() {
		@Override
		public PIPStockInfo createFromParcel(Parcel in) {
			return new PIPStockInfo(in);
		}

		@Override
		public PIPStockInfo[] newArray(int size) {
			return new PIPStockInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mStockName);
		dest.writeString(mStockCode);
		dest.writeString(mMarktId);
	}
}
