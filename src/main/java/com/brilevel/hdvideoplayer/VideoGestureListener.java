package com.brilevel.hdvideoplayer;

/*
    This interface provides different callbacks for various video player gestures.
 */
public interface VideoGestureListener {

    /**
     * forward tells the direction of the horizontal scroll.
     */
    void onHorizontalScroll(boolean forward);
    void onVerticalScroll(final float percentage, final int height);

    void onSingleTap();
}
