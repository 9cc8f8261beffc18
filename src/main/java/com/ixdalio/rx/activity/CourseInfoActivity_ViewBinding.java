/*
 * Binds the course-info screen's views from a source View into the fields of CourseInfoActivity
 * through Butterknife. It also routes clicks on the back button, the full-screen button and the
 * comment button to the activity's single onClick method. The constructor does all lookups eagerly
 * after the base binding has run. unbind later clears each field and detaches the three listeners,
 * using the View references the constructor kept for that purpose.
 */
package com.ixdalio.rx.activity;

import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdalio.qx.R;
import com.ixdalio.rx.base.BaseActivity_ViewBinding;
import com.viewpagerindicator.TabPageIndicator;

public class CourseInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity whose fields the constructor filled, so unbind can clear the same object.
   */
  private CourseInfoActivity target;

  /**
   * The three raw View fields exist only so unbind can remove the click listeners. The typed
   * references on the activity are cleared separately.
   */
  private View playerBackBtnView;

  private View playerOverlayFullView;

  private View commentBtnView;

  /**
   * Each Butterknife lookup throws if the ID is absent from source or the view is not of the
   * requested class. The quoted description names the field in that error. The base constructor
   * runs first, so its bindings are in place before these start.
   */
  public CourseInfoActivity_ViewBinding(final CourseInfoActivity target, View source) {
    super(target, source);
    this.target = target;

    target.playerSurface = Utils.findRequiredViewAsType(source, R.id.player_surface, "field 'playerSurface'", SurfaceView.class);
    target.subtitlesSurface = Utils.findRequiredViewAsType(source, R.id.subtitles_surface, "field 'subtitlesSurface'", SurfaceView.class);
    target.playerSurfaceFrame = Utils.findRequiredViewAsType(source, R.id.player_surface_frame, "field 'playerSurfaceFrame'", FrameLayout.class);
    target.playerFullFrame = Utils.findRequiredViewAsType(source, R.id.player_full_frame, "field 'playerFullFrame'", FrameLayout.class);
    target.playerOverlayInfo = Utils.findRequiredViewAsType(source, R.id.player_overlay_info, "field 'playerOverlayInfo'", TextView.class);
    // A view with a click handler is looked up untyped and then cast in a second step. The untyped
    // View can then be stored for unbind as well as assigned to the typed field.
    View view = Utils.findRequiredView(source, R.id.player_back_btn, "field 'playerBackBtn' and method 'onClick'");
    target.playerBackBtn = Utils.castView(view, R.id.player_back_btn, "field 'playerBackBtn'", ImageButton.class);
    playerBackBtnView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled. All three buttons call the same target.onClick, which has to tell them apart
    // by the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playerOverlayTitle = Utils.findRequiredViewAsType(source, R.id.player_overlay_title, "field 'playerOverlayTitle'", TextView.class);
    target.miniLeftBtnLayout = Utils.findRequiredViewAsType(source, R.id.mini_left_btn_layout, "field 'miniLeftBtnLayout'", LinearLayout.class);
    target.playerOverlayBattery = Utils.findRequiredViewAsType(source, R.id.player_overlay_battery, "field 'playerOverlayBattery'", TextView.class);
    target.playerOverlaySystime = Utils.findRequiredViewAsType(source, R.id.player_overlay_systime, "field 'playerOverlaySystime'", TextView.class);
    target.playerOverlayHeader = Utils.findRequiredViewAsType(source, R.id.player_overlay_header, "field 'playerOverlayHeader'", LinearLayout.class);
    target.lockOverlayButton = Utils.findRequiredViewAsType(source, R.id.lock_overlay_button, "field 'lockOverlayButton'", ImageButton.class);
    target.optionOverlay = Utils.findRequiredViewAsType(source, R.id.option_overlay, "field 'optionOverlay'", LinearLayout.class);
    target.playerOverlayPlay = Utils.findRequiredViewAsType(source, R.id.player_overlay_play, "field 'playerOverlayPlay'", ImageButton.class);
    target.playerOverlayTime = Utils.findRequiredViewAsType(source, R.id.player_overlay_time, "field 'playerOverlayTime'", TextView.class);
    target.playerOverlaySeekbar = Utils.findRequiredViewAsType(source, R.id.player_overlay_seekbar, "field 'playerOverlaySeekbar'", SeekBar.class);
    target.playerOverlayLength = Utils.findRequiredViewAsType(source, R.id.player_overlay_length, "field 'playerOverlayLength'", TextView.class);
    // Same pattern as the back button: the field, the stored View and the debounced listener all
    // go to one view.
    view = Utils.findRequiredView(source, R.id.player_overlay_full, "field 'playerOverlayFull' and method 'onClick'");
    target.playerOverlayFull = Utils.castView(view, R.id.player_overlay_full, "field 'playerOverlayFull'", ImageButton.class);
    playerOverlayFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressOverlay = Utils.findRequiredViewAsType(source, R.id.progress_overlay, "field 'progressOverlay'", RelativeLayout.class);
    target.playerOverlayLoading1 = Utils.findRequiredViewAsType(source, R.id.player_overlay_loading1, "field 'playerOverlayLoading1'", ImageView.class);
    target.playerOverlayLoading = Utils.findRequiredViewAsType(source, R.id.player_overlay_loading, "field 'playerOverlayLoading'", ImageView.class);
    target.playerOverlayLoadingText = Utils.findRequiredViewAsType(source, R.id.player_overlay_loading_text, "field 'playerOverlayLoadingText'", TextView.class);
    target.retryLoading = Utils.findRequiredViewAsType(source, R.id.retry_loading, "field 'retryLoading'", ImageButton.class);
    target.playerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.player_loading_layout, "field 'playerLoadingLayout'", RelativeLayout.class);
    target.replayBtn = Utils.findRequiredViewAsType(source, R.id.replay_btn, "field 'replayBtn'", ImageButton.class);
    target.endReachedLayout = Utils.findRequiredViewAsType(source, R.id.end_reached_layout, "field 'endReachedLayout'", RelativeLayout.class);
    target.newsCourseHeaderLayout = Utils.findRequiredViewAsType(source, R.id.news_course_header_layout, "field 'newsCourseHeaderLayout'", RelativeLayout.class);
    target.courseIndicator = Utils.findRequiredViewAsType(source, R.id.course_indicator, "field 'courseIndicator'", TabPageIndicator.class);
    target.coursePager = Utils.findRequiredViewAsType(source, R.id.course_pager, "field 'coursePager'", ViewPager.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", EditText.class);
    // The comment button gets its own stored View so its listener can be removed in unbind. Its
    // handler is the same onClick as the player buttons.
    view = Utils.findRequiredView(source, R.id.comment_btn, "field 'commentBtn' and method 'onClick'");
    target.commentBtn = Utils.castView(view, R.id.comment_btn, "field 'commentBtn'", Button.class);
    commentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.baseContent = Utils.findRequiredViewAsType(source, R.id.base_content, "field 'baseContent'", LinearLayout.class);
  }

  /**
   * Call this once only. A second call reaches setOnClickListener on View fields that are already
   * null and throws NullPointerException. The base class's unbind runs before the fields here are
   * cleared.
   */
  @Override
  public void unbind() {
    // This local copy of the target is what the clearing below uses after super.unbind has
    // returned.
    CourseInfoActivity target = this.target;

    super.unbind();

    // After unbind, every bound field on the activity reads null. Activity code that runs after
    // this point has to check for null before it touches a view.
    target.playerSurface = null;
    target.subtitlesSurface = null;
    target.playerSurfaceFrame = null;
    target.playerFullFrame = null;
    target.playerOverlayInfo = null;
    target.playerBackBtn = null;
    target.playerOverlayTitle = null;
    target.miniLeftBtnLayout = null;
    target.playerOverlayBattery = null;
    target.playerOverlaySystime = null;
    target.playerOverlayHeader = null;
    target.lockOverlayButton = null;
    target.optionOverlay = null;
    target.playerOverlayPlay = null;
    target.playerOverlayTime = null;
    target.playerOverlaySeekbar = null;
    target.playerOverlayLength = null;
    target.playerOverlayFull = null;
    target.progressOverlay = null;
    target.playerOverlayLoading1 = null;
    target.playerOverlayLoading = null;
    target.playerOverlayLoadingText = null;
    target.retryLoading = null;
    target.playerLoadingLayout = null;
    target.replayBtn = null;
    target.endReachedLayout = null;
    target.newsCourseHeaderLayout = null;
    target.courseIndicator = null;
    target.coursePager = null;
    target.ll = null;
    target.commentText = null;
    target.commentBtn = null;
    target.bottomRl = null;
    target.appBar = null;
    target.baseContent = null;

    // Removing each listener drops the anonymous class's captured reference to target. The stored
    // View is then released.
    playerBackBtnView.setOnClickListener(null);
    playerBackBtnView = null;
    playerOverlayFullView.setOnClickListener(null);
    playerOverlayFullView = null;
    commentBtnView.setOnClickListener(null);
    commentBtnView = null;
  }
}
