package com.brilevel.hdvideoplayer;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device's videos by walking the external storage directory. Lists are sorted by name.
 */
public class VideosAndFoldersUtility {

	private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
			"mp4", "mkv", "avi", "3gp", "webm", "mov", "m4v", "flv", "wmv", "mpg", "mpeg", "ts");

	public VideosAndFoldersUtility(Context context) {
		// Storage is read through java.io.File, so the context is not needed.
	}

	private static final Comparator<Video> BY_NAME = Comparator.comparing(Video::getName, String.CASE_INSENSITIVE_ORDER);

	/** The videos directly in folderPath. */
	public List<Video> fetchVideosByFolder(String folderPath) {
		List<Video> videos = new ArrayList<>();
		File[] files = new File(folderPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (isVideo(file)) {
					videos.add(new Video(file.getName(), file.getPath()));
				}
			}
		}
		videos.sort(BY_NAME);
		return videos;
	}

	/** Fills videos with every video on storage, and folders with each folder that holds one. */
	public void fetchVideosAndFolders(List<Video> videos, List<Folder> folders) {
		collect(Environment.getExternalStorageDirectory(), videos, folders);
		videos.sort(BY_NAME);
		folders.sort(Comparator.comparing(Folder::getName, String.CASE_INSENSITIVE_ORDER));
	}

	/** Reads each directory once: its videos, then its subdirectories. */
	private void collect(File directory, List<Video> videos, List<Folder> folders) {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		boolean holdsVideo = false;
		for (File file : files) {
			if (isVideo(file)) {
				videos.add(new Video(file.getName(), file.getPath()));
				holdsVideo = true;
			} else if (file.isDirectory()) {
				collect(file, videos, folders);
			}
		}
		if (holdsVideo) {
			folders.add(new Folder(directory.getName(), directory.getPath()));
		}
	}

	private static boolean isVideo(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return file.isFile() && dot > 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}
}
