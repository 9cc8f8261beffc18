package com.ixdalio.app.livekit.cloudlivekit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentDescBindingImpl;
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentPaperInfoBindingImpl;
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentPaperResultDialogBindingImpl;
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentRoomBindingImpl;
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentSignInDialogBindingImpl;
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentVodPlayerBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the data-binding layouts of this module (their root tag "layout/<name>_0") to the binding
 * classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTDESC = 1;

  private static final int LAYOUT_FRAGMENTPAPERINFO = 2;

  private static final int LAYOUT_FRAGMENTPAPERRESULTDIALOG = 3;

  private static final int LAYOUT_FRAGMENTROOM = 4;

  private static final int LAYOUT_FRAGMENTSIGNINDIALOG = 5;

  private static final int LAYOUT_FRAGMENTVODPLAYER = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_desc, LAYOUT_FRAGMENTDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_paper_info, LAYOUT_FRAGMENTPAPERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_paper_result_dialog, LAYOUT_FRAGMENTPAPERRESULTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_room, LAYOUT_FRAGMENTROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_sign_in_dialog, LAYOUT_FRAGMENTSIGNINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_vod_player, LAYOUT_FRAGMENTVODPLAYER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDESC: {
          if ("layout/fragment_desc_0".equals(tag)) {
            return new FragmentDescBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAPERINFO: {
          if ("layout/fragment_paper_info_0".equals(tag)) {
            return new FragmentPaperInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_paper_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAPERRESULTDIALOG: {
          if ("layout/fragment_paper_result_dialog_0".equals(tag)) {
            return new FragmentPaperResultDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_paper_result_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROOM: {
          if ("layout/fragment_room_0".equals(tag)) {
            return new FragmentRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNINDIALOG: {
          if ("layout/fragment_sign_in_dialog_0".equals(tag)) {
            return new FragmentSignInDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVODPLAYER: {
          if ("layout/fragment_vod_player_0".equals(tag)) {
            return new FragmentVodPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vod_player is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "paperEntity");
      sKeys.put(2, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/fragment_desc_0", com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_desc);
      sKeys.put("layout/fragment_paper_info_0", com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_paper_info);
      sKeys.put("layout/fragment_paper_result_dialog_0", com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_paper_result_dialog);
      sKeys.put("layout/fragment_room_0", com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_room);
      sKeys.put("layout/fragment_sign_in_dialog_0", com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_sign_in_dialog);
      sKeys.put("layout/fragment_vod_player_0", com.ixdalio.app.livekit.cloudlivekit.R.layout.fragment_vod_player);
    }
  }
}
