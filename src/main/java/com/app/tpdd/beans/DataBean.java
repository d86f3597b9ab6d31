/*
 * Serializable holder of four public fields with no behavior of its own.
 */
package com.app.tpdd.beans;

public class DataBean implements java.io.Serializable {
	public String expect;
	public long opentimestamp;
	public String opentime;
	public String opencode;

}
