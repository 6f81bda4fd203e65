/*
 * Plain holder for one public push-type string; the class has no behavior of its own.
 */
package com.belmera.lovebaby.receivers;

public class ToPage {
	
	public String pushtype;

}
