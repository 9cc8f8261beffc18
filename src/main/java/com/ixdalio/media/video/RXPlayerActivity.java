package com.ixdalio.media.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ixdalio.media.R;
import com.ixdalio.planmodule.base.NotyuFragmentActivity;

/**
 * Base of screens with an inline video player. The subclass sets its layout before onCreate; the
 * layout holds a frame with id player_surface_frame, where the video is shown, and a play/pause
 * button with id player_overlay_play (mPlayPause). Uses the system's VideoView for playback.
 */
public class RXPlayerActivity extends NotyuFragmentActivity {

    protected View mPlayPause;
    private VideoView videoView;
    private boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = (FrameLayout) findViewById(R.id.player_surface_frame);
        videoView = new VideoView(this);
        frame.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayPause = findViewById(R.id.player_overlay_play);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                endReached();
            }
        });
    }

    /** Plays the video from startMs on. */
    public void playVideo(String url, String name, final int startMs) {
        completed = false;
        setTitle(name);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(startMs);
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    /** Leaves the player: the screen may sleep and turn again. */
    public void exitOK() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** The current orientation as an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Lets the system turn the screen with the device again. */
    public void unlockScreenSYS() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /** The position played so far in seconds (the length when played to the end). */
    public int getPlayProgress() {
        return (completed ? videoView.getDuration() : videoView.getCurrentPosition()) / 1000;
    }

    /** Called when the video has played to its end. */
    public void endReached() {
        completed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
