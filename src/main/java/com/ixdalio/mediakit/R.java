package com.ixdalio.mediakit;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int anim_enter_from_bottom = 2130771980;

    public static int anim_enter_from_top = 2130771981;

    public static int anim_exit_from_bottom = 2130771982;

    public static int anim_exit_from_top = 2130771983;

    private anim() {
    }
  }

  public static final class array {
    public static int pref_player_type_list_titles = 2130903041;

    public static int pref_player_type_list_values = 2130903042;

    private array() {
    }
  }

  public static final class color {
    public static int biz_audio_progress_first = 2131099681;

    public static int biz_audio_progress_second = 2131099682;

    public static int mediaColorBlackTransparent = 2131100517;

    public static int mediaColorPrimary = 2131100518;

    public static int mediaColorPrimaryDark = 2131100519;

    private color() {
    }
  }

  public static final class drawable {
    public static int biz_video_list_play_icon_big = 2131230841;

    public static int biz_video_progressbar = 2131230842;

    public static int btn_back_play = 2131230843;

    public static int ic_new_vod_back_normal = 2131230923;

    public static int ic_picture_in_picture = 2131230926;

    public static int ic_vod_fullscreen = 2131230938;

    public static int ic_vod_pause_normal = 2131230939;

    public static int ic_vod_play_normal = 2131230940;

    public static int ic_vod_player_cover = 2131230941;

    public static int ic_vod_player_cover_top = 2131230942;

    public static int ic_vod_thumb = 2131230943;

    private drawable() {
    }
  }

  public static final class id {
    public static int media_controller_expand = 2131296562;

    public static int media_controller_pip = 2131296563;

    public static int media_controller_playlist = 2131296564;

    public static int media_controller_progress = 2131296565;

    public static int media_controller_speed = 2131296566;

    public static int media_toolbar_close = 2131296567;

    public static int media_toolbar_open_Audio = 2131296568;

    public static int media_toolbar_open_keynote = 2131296569;

    public static int media_toolbar_title = 2131296570;

    public static int pause = 2131296657;

    public static int player_compat_frame = 2131296662;

    public static int player_controller = 2131296663;

    public static int player_frame_layout = 2131296664;

    public static int player_loading = 2131296665;

    public static int player_tip_text = 2131296666;

    public static int player_toolbar = 2131296667;

    public static int setting_content = 2131296720;

    public static int setting_toolbar = 2131296721;

    public static int time_duration = 2131296799;

    public static int time_pos = 2131296800;

    public static int tx_video_view = 2131296821;

    public static int video_inner_container = 2131296828;

    public static int web_video_view = 2131296840;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_media_setting = 2131492892;

    public static int compat_view_player_tx = 2131492894;

    public static int compat_view_player_web = 2131492895;

    public static int view_media_controller = 2131493004;

    public static int view_media_player = 2131493005;

    public static int view_media_toolbar = 2131493006;

    private layout() {
    }
  }

  public static final class string {
    public static int media_format_open_keynote = 2131820766;

    public static int media_label_back_video = 2131820768;

    public static int media_label_close = 2131820769;

    public static int media_label_empty_video_url = 2131820770;

    public static int media_label_open_audio = 2131820771;

    public static int media_label_open_keynote = 2131820772;

    public static int pref_description_hardware_decode = 2131820888;

    public static int pref_header_description_general = 2131820889;

    public static int pref_header_general = 2131820890;

    public static int pref_key_hardware_decode = 2131820891;

    public static int pref_key_player_type = 2131820892;

    public static int pref_title_hardware_decode = 2131820893;

    public static int pref_title_player_type = 2131820894;

    public static int title_activity_media_settings = 2131820975;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 2131886091;

    public static int FullscreenTheme = 2131886381;

    public static int MediaTheme = 2131886402;

    private style() {
    }
  }

  public static final class xml {
    public static int network_security_config = 2132017158;

    public static int pref_general = 2132017159;

    public static int pref_headers = 2132017160;

    private xml() {
    }
  }
}
