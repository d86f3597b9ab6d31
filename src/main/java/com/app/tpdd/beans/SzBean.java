/*
 * Serializable holder of two strings, a String array and an int array.
 */
package com.app.tpdd.beans;

public class SzBean implements java.io.Serializable {
	public String time;
	public String gg;
	public String msg[];
	public int arr[];

}
