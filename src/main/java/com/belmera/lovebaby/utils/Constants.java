/*
 * Holds a server host and port as shared string constants.
 */
package com.belmera.lovebaby.utils;

public class Constants {
	public static final String HUAWEIDOMAN = "203.0.113.10";
	//端口号
	public static final String HUAWEIPORT = "443";
}
