/*
 * Gives this package Log.i and Log.e methods with empty bodies, so those calls print nothing.
 * i(Object) only calls toString, and only when isprint is true.
 */
package com.welretra.hjqs.util;

public class Log {

	public static boolean isprint = true;
	public static String tag = "lisy";
	public static void i(String tag, String msg){
	}
	
	public static void e(String tag, String msg, Throwable e){
	}
	
	public static void i(Object msg){
		if(isprint)msg.toString();
	}
}
