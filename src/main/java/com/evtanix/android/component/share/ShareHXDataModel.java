/*
 * Holds one share request (type, title, text, page URL, local image path, jump and action data)
 * and can be passed between components as a Parcelable. The constructors store an empty image path
 * as null, and getBitmap decodes the file on each call. writeToParcel writes eight fields in a
 * fixed order and CREATOR reads them back in that same order; mPlatforms and mCbasObj are not
 * written, so they are null after a round trip.
 */
package com.evtanix.android.component.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.util.Log;

public class ShareHXDataModel implements Parcelable{

	private static final String TAG = "ShareHXDataModel";
	private String shareTitle;
	private String shareContent;
	private int shareType; // 分享类型
	private String url; // 分享的网页地址
	private String bitmapPath; // 保存本地图片的本地路径
	private String expand; // 扩展字段，待扩展使用
	private String actionKey;
	private String jumpFlag;
	/**
	 * Set only by the eight-argument constructor, and no getter reads it.
	 */
	private String mPlatforms;
	
	private String mCbasObj;
	
	/**
	 * All strings null and type 0; CREATOR also starts from this.
	 */
	public ShareHXDataModel(){}
	/**
	 * actionKey 此分享的具体action，是在主界面上添加的按钮，还是在界面上长按的操作
	 * @param title
	 * @param content
	 * @param bitmapPath
	 * @param url
	 */
	public ShareHXDataModel(int shareType, String title, String content,
			String bitmapPath, String url, String jumpFlag, String actionKey) {
		this.shareType = shareType;
		this.shareTitle = title;
		this.shareContent = content;
		this.url = url;
		this.jumpFlag = jumpFlag;
		this.actionKey = actionKey;
		// A null or empty path leaves the field null, so getBitmap returns null.
		if (bitmapPath != null && !"".equals(bitmapPath)) {
			this.bitmapPath = bitmapPath;
		}
	}
	
	public ShareHXDataModel(int shareType, String title, String content,
			String bitmapPath, String url, String jumpFlag, String actionKey,
			String mPlatforms) {
		this.shareType = shareType;
		this.shareTitle = title;
		this.shareContent = content;
		this.url = url;
		this.jumpFlag = jumpFlag;
		this.actionKey = actionKey;
		this.mPlatforms = mPlatforms;
		if (bitmapPath != null && !"".equals(bitmapPath)) {
			this.bitmapPath = bitmapPath;
		}
	}

	/**
	 * 返回本地图片的路径
	 * @return
	 */
	public String getBitmapPath() {
		return bitmapPath;
	}

	/**
	 * 设置本地图片的路径
	 * @param bitmapPath
	 */
	public void setBitmapPath(String bitmapPath) {
		// Has no empty check, unlike the constructors; onNotifyfinish sets the downloaded file's
		// path through here.
		this.bitmapPath = bitmapPath;
	}
	
	public Bitmap getBitmap() {
		Log.i("AM_SHARE", TAG + " getBitmap bitmapPath=" + bitmapPath);
		if (bitmapPath != null) {
			// Returns null when the file is missing or isn't an image.
			return BitmapFactory.decodeFile(bitmapPath);
		}
		return null;
	}
	
	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String title) {
		this.shareTitle = title;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}
	
	public String getActionKey() {
		return actionKey;
	}

	public void setActionKey(String actionKey) {
		this.actionKey = actionKey;
	}
	
	public String getJumpFlag() {
		return jumpFlag;
	}

	public void setJumpFlag(String jumpFlag) {
		this.jumpFlag = jumpFlag;
	}
	
	public void setmCbasObj(String mCbasObj) {
		this.mCbasObj = mCbasObj;
	}
	
	public int describeContents() {
		// No file descriptors are written, so 0 is returned.
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		Log.i("AM_SHARE", TAG + " writeToParcel");
		// Order must match createFromParcel exactly, or fields are read into the wrong slots.
		dest.writeInt(shareType);
		dest.writeString(shareTitle);
		dest.writeString(shareContent);
		dest.writeString(url);
		dest.writeString(bitmapPath);
		dest.writeString(expand);
		dest.writeString(actionKey);
		dest.writeString(jumpFlag);
	}
	
	public static final Parcelable.Creator<ShareHXDataModel> CREATOR = new Creator<ShareHXDataModel>() {

		@Override
		public ShareHXDataModel createFromParcel(Parcel source) {
			Log.i("AM_SHARE", TAG + " createFromParcel");
			ShareHXDataModel mData = new ShareHXDataModel();
			// Reads in the same order writeToParcel writes.
			mData.shareType = source.readInt();
			mData.shareTitle = source.readString();
			mData.shareContent = source.readString();
			mData.url = source.readString();
			mData.bitmapPath = source.readString();
			mData.expand = source.readString();
			mData.actionKey = source.readString();
			mData.jumpFlag = source.readString();
			return mData;
		}

		@Override
		public ShareHXDataModel[] newArray(int size) {
			return new ShareHXDataModel[size];
		}
	};
}
