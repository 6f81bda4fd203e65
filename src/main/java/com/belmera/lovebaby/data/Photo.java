package com.belmera.lovebaby.data;

/**
 * One photo of a PhotoBundle: its id, media type and thumbnail URL.
 */
public class Photo {
	public String photoid;
	public String type;
	public String smallphotourl;
}
