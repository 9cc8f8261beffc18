package com.ixdalio.media.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixdalio.media.entity.VideoInfo;

/**
 * Plays a lesson video (with its slides page beside it when a keynote listener is set), starting
 * at the saved position, and reports the position in seconds to the record listener every few
 * seconds, when paused and at the end. Uses the system's VideoView for playback.
 */
public class LscVideoPlayerActivity extends Activity {

    private static final String EXTRA_VIDEO_INFO = "videoInfo";
    private static final long RECORD_INTERVAL_MS = 10000;

    private static OnRecordProgressListener onRecordProgressListener;
    private static OnLoadKeynoteHtmlListener onLoadKeynoteHtmlListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoInfo videoInfo;
    private VideoView videoView;
    private WebView keynoteView;

    public static void setOnRecordProgressListener(OnRecordProgressListener listener) {
        onRecordProgressListener = listener;
    }

    public static void setOnLoadKeynoteHtmlListener(OnLoadKeynoteHtmlListener listener) {
        onLoadKeynoteHtmlListener = listener;
    }

    public static void learn(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(context, LscVideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_INFO, videoInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final Runnable recorder = new Runnable() {
        @Override
        public void run() {
            record();
            handler.postDelayed(this, RECORD_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoInfo = (VideoInfo) getIntent().getSerializableExtra(EXTRA_VIDEO_INFO);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(videoInfo.getTitle());
        root.addView(title);
        videoView = new VideoView(this);
        root.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (onLoadKeynoteHtmlListener != null) {
            keynoteView = new WebView(this);
            keynoteView.getSettings().setJavaScriptEnabled(true);
            root.addView(keynoteView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);

        final int start = savedSeconds();
        if (keynoteView != null) {
            keynoteView.loadDataWithBaseURL("file:///", onLoadKeynoteHtmlListener.onLoadKeynoteHtml(String.valueOf(start)),
                    "text/html", "utf-8", null);
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(start * 1000);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                record();
            }
        });
        videoView.setVideoURI(Uri.parse(videoInfo.getVideo()));
    }

    /** The saved position in whole seconds (0 when none). */
    private int savedSeconds() {
        try {
            return (int) Double.parseDouble(videoInfo.getStudy_progress().getLocation());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Hands the current position and the length (both seconds) to the record listener. */
    private void record() {
        if (onRecordProgressListener != null && videoView != null) {
            onRecordProgressListener.onRecordProgressListener(videoInfo,
                    videoView.getCurrentPosition() / 1000, Math.max(0, videoView.getDuration() / 1000));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(recorder, RECORD_INTERVAL_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(recorder);
        record();
        videoView.pause();
    }
}
