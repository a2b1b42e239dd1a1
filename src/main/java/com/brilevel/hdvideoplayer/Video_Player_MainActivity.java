package com.brilevel.hdvideoplayer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen. It reads the device's videos and folders into the static lists that VideoFragment
 * and FoldersFragmnet show, and opens either list.
 */
public class Video_Player_MainActivity extends AppCompatActivity {

	public static List<Video> videos = new ArrayList<>();
	public static List<Folder> folders = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		videos = new ArrayList<>();
		folders = new ArrayList<>();
		new VideosAndFoldersUtility(this).fetchVideosAndFolders(videos, folders);

		findViewById(R.id.btn_all_videos).setOnClickListener(v -> {
			Intent intent = new Intent(Video_Player_MainActivity.this, VideoFragment.class);
			intent.putExtra("key", "all");
			startActivity(intent);
		});
		findViewById(R.id.btn_folders).setOnClickListener(v -> startActivity(new Intent(Video_Player_MainActivity.this, FoldersFragmnet.class)));
	}
}
