package com.belmera.lovebaby.data;

import java.util.List;

/**
 * A group of photos sharing one time string.
 */
public class PhotoBundle {
	public List<Photo> photos;
	public String time;
}
