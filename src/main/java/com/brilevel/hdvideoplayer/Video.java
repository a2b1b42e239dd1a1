/*
 * Immutable file name and full path of one video, bound to a row by VideosAdapter.
 */
package com.brilevel.hdvideoplayer;

public class Video {
	private final String name;
	private final String path;

	public Video(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
