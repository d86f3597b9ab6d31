/*
 * Plain holder of six String fields that are set together through the constructor and then read or
 * replaced one at a time through getters and setters. Unlike the other beans here, it is not
 * Serializable and has no no-argument constructor.
 */
package com.app.tpdd.beans;

public class MeinvBaogaoModel1 {
	private String album_name;
	private String album_address;
	private String album_thumb;
	private String album_pics;
	/**
	 * Width and height are kept as Strings, so callers must parse them before doing arithmetic.
	 */
	private String album_width;
	private String album_height;

	/**
	 * Arguments are stored in the order given with no checks, so null or empty values pass
	 * straight through.
	 */
	public MeinvBaogaoModel1(String album_name, String album_address,
			String album_thumb, String album_pics, String album_width,
			String album_height) {
		this.album_name = album_name;
		this.album_address = album_address;
		this.album_thumb = album_thumb;
		this.album_pics = album_pics;
		this.album_width = album_width;
		this.album_height = album_height;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public String getAlbum_address() {
		return album_address;
	}

	public void setAlbum_address(String album_address) {
		this.album_address = album_address;
	}

	public String getAlbum_thumb() {
		return album_thumb;
	}

	public void setAlbum_thumb(String album_thumb) {
		this.album_thumb = album_thumb;
	}

	public String getAlbum_pics() {
		return album_pics;
	}

	public void setAlbum_pics(String album_pics) {
		this.album_pics = album_pics;
	}

	public String getAlbum_width() {
		return album_width;
	}

	public void setAlbum_width(String album_width) {
		this.album_width = album_width;
	}

	public String getAlbum_height() {
		return album_height;
	}

	public void setAlbum_height(String album_height) {
		this.album_height = album_height;
	}

}
