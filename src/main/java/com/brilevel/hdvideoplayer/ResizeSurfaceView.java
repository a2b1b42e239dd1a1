/*
 * SurfaceView that resizes itself to keep a video's aspect ratio. It uses the given container size
 * on a portrait screen and the full display size on a landscape one. It then fixes the surface
 * buffer at the video's pixel size and makes the view visible. Nothing changes when either video
 * dimension is zero or negative.
 */
package com.brilevel.hdvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class ResizeSurfaceView extends SurfaceView{


	private static final int MARGIN_DP = 0;

	public ResizeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Portrait example: a 1080x600 container and a 1920x1080 video give vAspect 1.7778.
	 * 1080/1.7778 = 607 exceeds 600, so the view becomes 600 high and 1066 wide.
	 */
	public void adjustSize(int width, int height, int mVideoWidth, int mVideoHeight) {

		if (mVideoWidth > 0 && mVideoHeight > 0) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			int w = metrics.widthPixels;
			int h = metrics.heightPixels;
			// MARGIN_DP is 0, so m is 0 and the landscape heights use the full display height.
			int m = (int) (MARGIN_DP * getContext().getResources().getDisplayMetrics().density);
			float vAspect;

			if(w < h) {
				vAspect = (float) mVideoWidth / mVideoHeight;
			} else {
				vAspect = (float) mVideoHeight / mVideoWidth;
			}

			if (w < h) {
				if(mVideoWidth > mVideoHeight) {
					if(width / vAspect <= height) {
						lp.height = (int) (width / vAspect);
						lp.width = width;
					} else {
						lp.height = height;
						lp.width = (int) (height * vAspect);
					}
				} else if (mVideoWidth <= mVideoHeight) {
					if(height * vAspect <= width) {
						lp.height = height;
						lp.width = (int) (height * vAspect);
					} else {
						lp.height = (int) (width / vAspect);
						lp.width = width;
					}
				}
			} else if (w > h) {
				if(mVideoWidth > mVideoHeight) {
					// Example: a 1920x1080 screen with a 960x400 video gives vAspect 0.4167. Then
					// 1920*0.4167 = 800 <= 1080, so the view becomes 1920 wide and 800 high.
					if(w * vAspect <= h) {
						lp.width = w;
						lp.height = (int) (w * vAspect);
					} else {
						lp.height = h - m;
						lp.width = (int) ((h - m) / vAspect);
					}
				} else if (mVideoWidth < mVideoHeight) {
					lp.height = h - m;
					lp.width = (int) ((h - m) / vAspect);
				} else {
					lp.height = h - m;
					lp.width = lp.height;
				}
			}

			setLayoutParams(lp);
			getHolder().setFixedSize(mVideoWidth, mVideoHeight);
			this.setVisibility(VISIBLE);
		}
	}
}
