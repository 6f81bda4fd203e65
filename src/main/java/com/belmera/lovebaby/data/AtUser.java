/*
 * Holds a user id and user name as strings.
 */
package com.belmera.lovebaby.data;

public class AtUser {
	public AtUser(){
		
	}
	  public String userid;
	  public String username;
}
