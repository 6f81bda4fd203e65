/*
 * Pairs an attachment type with its URL, both kept as strings.
 */
package com.belmera.lovebaby.data;

public class Attachment {
	  public String 	attachmenttype;	 //附件类型
	  public String    attachmenturl;	
}
