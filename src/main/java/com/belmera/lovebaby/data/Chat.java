/*
 * Holds a chat message's text, its sender and receiver, and its time.
 */
package com.belmera.lovebaby.data;

public class Chat {

	public String content;
	
	public User from;
	public User to;

	public String time;

}
