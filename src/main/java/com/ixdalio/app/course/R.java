package com.ixdalio.app.course;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_add_trolley = 2131230859;

    public static int ic_arrow_down = 2131230861;

    public static int ic_back_black = 2131230866;

    public static int ic_close = 2131230875;

    public static int ic_download = 2131230876;

    public static int ic_filter = 2131230880;

    public static int ic_hot_1 = 2131230881;

    public static int ic_hot_2 = 2131230882;

    public static int ic_hot_3 = 2131230883;

    public static int ic_learning_completed = 2131230889;

    public static int ic_learning_in_progress = 2131230890;

    public static int ic_learning_not_started = 2131230891;

    public static int ic_play_list_expand = 2131230928;

    public static int ic_play_list_fold = 2131230929;

    public static int ic_play_list_item = 2131230930;

    public static int ic_search_history = 2131230934;

    public static int ic_search_history_remove = 2131230935;

    public static int ic_timeline_indicator = 2131230936;

    public static int ic_warning_circle = 2131230944;

    public static int img_default_course = 2131230946;

    public static int img_learning_face_tip = 2131230951;

    private drawable() {
    }
  }
}
