/*
 * Describes an image fetch by URL, with flags for where the result should be kept. getType returns
 * 4, which HttpClient.createResponse maps to ImageResponse, and getTypes returns the URL itself.
 */
package com.elveza.android.network.http;

import android.content.Context;

public class ImageRequest extends CommonBaseRequest {
	private String url = null;
	
	private String id;
	
	private Context context;
	
	/**
	 * 是否保存到SharedPreferences中
	 */
	private boolean saveInSP;
	
	/**
	 * 是否保存到SDCard中
	 */
	private boolean saveInSDCard;
	
	private boolean saveInData;
	
	/**
	 * By default only SD card storage is on; SharedPreferences and data storage are off.
	 */
	public ImageRequest(String _url)
	{
		url = _url;
		saveInSP=false;
		saveInSDCard=true;//默认是true
		saveInData=false;
	}
	
	/**
	 * The context is optional; the one-argument constructor leaves it null.
	 */
	public ImageRequest(Context context,String _url){
		this(_url);
		this.context = context;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}	

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isSaveInSP() {
		return saveInSP;
	}

	public void setSaveInSP(boolean saveInSP) {
		this.saveInSP = saveInSP;
	}

	public boolean isSaveInSDCard() {
		return saveInSDCard;
	}

	public void setSaveInSDCard(boolean saveInSDCard) {
		this.saveInSDCard = saveInSDCard;
	}

	public boolean isSaveInData() {
		return saveInData;
	}

	public void setSaveInData(boolean saveInData) {
		this.saveInData = saveInData;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public byte getType() {
		return 4;
	}

	@Override
	public String getTypes() {
		return this.url;
	}
}
