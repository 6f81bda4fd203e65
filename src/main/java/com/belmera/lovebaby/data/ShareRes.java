/*
 * Holds the title, description, image, author and time of a shared resource, all set by the
 * constructor.
 */
package com.belmera.lovebaby.data;

public class ShareRes {
	public String title;
	public String desc;
	public String img;
	public String author;
	public String time;
	
	public ShareRes(String title, String desc, String img, String author,
			String time) {
		super();
		this.title = title;
		this.desc = desc;
		this.img = img;
		this.author = author;
		this.time = time;
	}
	
}
