/*
 * Serializable scan result passed to KakaLibPosterScanningResActivity in an intent extra, holding
 * either a ready action list or raw JSON that shouldUnzipFromJson tells the activity to parse.
 */
package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

public final class KakaLibScanningModel implements Serializable {

	private static final long serialVersionUID = -7797752944406315067L;
	
	public ArrayList<KakaLibScanningActionModel> actionList;
	public String imgId;
	public String title;
	public String json;
	public int cardNumber;
	public boolean shouldUnzipFromJson;
	
	public KakaLibScanningModel(){
		this.shouldUnzipFromJson = false;
	}
	
	/**
	 * Flags the model for parsing; the activity fills the other fields from this json.
	 */
	public KakaLibScanningModel(String jsonString){
		this.shouldUnzipFromJson = true;
		this.json = jsonString;
	}
}
