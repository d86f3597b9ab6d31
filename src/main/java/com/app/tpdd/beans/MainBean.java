/*
 * Serializable record of public fields whose DataBean list starts empty, not null.
 */
package com.app.tpdd.beans;

import java.util.ArrayList;
import java.util.List;

public class MainBean implements java.io.Serializable {
	public int icon;
	public String title;
	public String code;
	public String zx;
	public List<DataBean> data = new ArrayList<DataBean>();

}
