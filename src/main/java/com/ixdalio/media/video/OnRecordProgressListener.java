package com.ixdalio.media.video;

import com.ixdalio.media.entity.VideoInfo;

/**
 * Interface for updating video information on record keeper
 *
 */
public interface OnRecordProgressListener {
    /**
     * Call back to set the current progress
     * @param videoInfo
     * @param position the current position of the media file (ms)
     * @param duration the total length of the media file (ms)
     */
    void onRecordProgressListener(VideoInfo videoInfo, int position,int duration);
}
