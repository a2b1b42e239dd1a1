/*
 * Binds a list of Folder objects to RecyclerView rows inflated from item_row, each showing the
 * folder name. Tapping a row starts VideoFragment with the folder's path and name as extras.
 * VideosAdapter reuses this class's ViewHolder, so both lists share one row layout.
 */
package com.brilevel.hdvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A row per folder. A tap opens that folder's videos.
 */
public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.ViewHolder> {
	private final Context context;
	/**
	 * Held as passed in, not copied, so binding and getItemCount read the caller's list as it
	 * stands.
	 */
	private final List<Folder> folders;

	public FoldersAdapter(Context context, List<Folder> folders) {
		this.context = context;
		this.folders = folders;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		Folder folder = folders.get(position);
		holder.tvName.setText(folder.getName());
		// The listener captures the Folder bound at this position, so a recycled row gets a fresh
		// listener on each bind.
		holder.itemView.setOnClickListener(v -> {
			Intent intent = new Intent(context, VideoFragment.class);
			// The "key" value "folder" makes VideoFragment list only folder_path, as
			// VideoListsTest shows, instead of every video.
			intent.putExtra("key", "folder");
			intent.putExtra("folder_path", folder.getPath());
			intent.putExtra("folder_name", folder.getName());
			context.startActivity(intent);
		});
	}

	@Override
	public int getItemCount() {
		return folders.size();
	}

	/**
	 * Package-visible so VideosAdapter can build the same holder for its rows.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView tvName;

		ViewHolder(View itemView) {
			super(itemView);
			// The TextView is looked up once per holder, not on every bind.
			tvName = itemView.findViewById(R.id.tv_name);
		}
	}
}
