/*
 * Binds Video objects to rows built with FoldersAdapter.ViewHolder and the shared item_row layout.
 * A tap starts VideoPlayerActivity in a new task, with the video's path under EXTRA_VIDEO_PATH.
 */
package com.brilevel.hdvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A row per video. A tap plays it in VideoPlayerActivity.
 */
public class VideosAdapter extends RecyclerView.Adapter<FoldersAdapter.ViewHolder> {
	private final Context context;
	/**
	 * The caller's list, held without copying; the row count follows its size.
	 */
	private final List<Video> videos;

	public VideosAdapter(Context context, List<Video> videos) {
		this.context = context;
		this.videos = videos;
	}

	@NonNull
	@Override
	public FoldersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Reusing the folder row holder means both lists rely on item_row having a tv_name
		// TextView.
		return new FoldersAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull FoldersAdapter.ViewHolder holder, int position) {
		Video video = videos.get(position);
		holder.tvName.setText(video.getName());
		holder.itemView.setOnClickListener(v -> {
			Intent intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH, video.getPath());
			// VideoFragment hands in the application context, which has no task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		});
	}

	@Override
	public int getItemCount() {
		// The row count is read from the list each time, so it reflects the list's current size.
		return videos.size();
	}
}
