package com.ixdalio.app.rong;

public final class R {
  private R() {
  }

  public static final class color {
    public static int colorPrimary = 2131099697;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_about_logo = 2131230857;

    public static int ic_account_circle = 2131230858;

    public static int ic_arrow_forward = 2131230864;

    public static int ic_arrow_right = 2131230865;

    public static int ic_close = 2131230875;

    public static int ic_fab_trolley = 2131230879;

    public static int ic_intro_logo = 2131230884;

    public static int ic_keyboard_arrow_down = 2131230885;

    public static int ic_keyboard_arrow_right = 2131230886;

    public static int ic_keyboard_arrow_up = 2131230887;

    public static int ic_launcher_foreground = 2131232000;

    public static int ic_location_on = 2131230892;

    public static int ic_message = 2131230896;

    public static int ic_mine_account = 2131230897;

    public static int ic_mine_download = 2131230898;

    public static int ic_mine_invoice = 2131230899;

    public static int ic_mine_message = 2131230900;

    public static int ic_mine_order_all = 2131230901;

    public static int ic_mine_order_cancel = 2131230902;

    public static int ic_mine_order_payed = 2131230903;

    public static int ic_mine_order_waiting = 2131230904;

    public static int ic_mine_org = 2131230905;

    public static int ic_mine_security = 2131230906;

    public static int ic_mine_service = 2131230907;

    public static int ic_mine_setting = 2131230908;

    public static int ic_mine_trolley = 2131230909;

    public static int ic_nav_course_checked = 2131230915;

    public static int ic_nav_course_normal = 2131230916;

    public static int ic_nav_home_checked = 2131230917;

    public static int ic_nav_home_normal = 2131230918;

    public static int ic_nav_learning_checked = 2131230919;

    public static int ic_nav_learning_normal = 2131230920;

    public static int ic_nav_mine_checked = 2131230921;

    public static int ic_nav_mine_normal = 2131230922;

    public static int ic_play_arrow = 2131230927;

    public static int ic_scan = 2131230931;

    public static int ic_wechat = 2131230945;

    public static int img_intro_1 = 2131230947;

    public static int img_intro_2 = 2131230948;

    public static int img_intro_3 = 2131230949;

    public static int img_intro_background = 2131230950;

    public static int img_platform_card_background = 2131230952;

    public static int img_welcome = 2131230953;

    public static int welcome_background = 2131231036;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131820602;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_RongXueAndroid = 2131886825;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;

    private xml() {
    }
  }
}
