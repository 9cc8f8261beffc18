/*
 * Opens the OnekeyShare sharing sheet in three variants: fixed sample content, content linked to a
 * forum topic or course by id with an analytics callback, and a plain share using caller-supplied
 * URLs. Each variant initialises ShareSDK, builds a fresh OnekeyShare, falls back to the app's
 * "share" string when the title is blank, normalises the image address, and then shows the sheet.
 */
package com.ixdalio.notyu.utils;

import com.ixdalio.planmodule.utils.StringUtils;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ixdalio.notyu.config.AppConfig;
import com.ixdalio.notyu.onekeyshare.OnekeyShare;
import com.ixdalio.qx.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ShareTool {

	public static void showShare(Activity context) {
		// ShareSDK is initialised before any OnekeyShare is built, on every call.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// Every field in this variant is fixed sample content, so nothing here comes from the
		// caller.
		oks.setTitle(context.getString(R.string.share));
		
		String url = "http://sharesdk.cn";
		oks.setTitleUrl(url);
		oks.setText("我是分享文本测试");
		oks.setImageUrl("http://resources.example/cover/1416902860324331322af-2042-4e6b-ab5c-6fddee37214e.jpg");
		oks.setComment("我是测试评论文本");
		oks.setSite(context.getString(R.string.app_name));
		// 启动分享GUI
		oks.show(context);
	}
	/**
	 * 
	 * @param context
	 * @param titleUrl
	 * @param title
	 * @param content
	 * @param ImagePath
	 * @param type   9977为论坛，其他为课程
	 * @param fid
	 */
	public static void showShare(final Activity context, String titleUrl, String title, String content,String ImagePath,final int type,String fid) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		if(!StringUtils.isBlank(title)){
			oks.setTitle(title);
		}else{
			oks.setTitle(context.getString(R.string.share));
		}
		
		String url =  "";
		// The shared link is built from fid and depends only on type. The titleUrl argument is not
		// read in this method. Any type other than AppConfig.SHARE_BBS_TYPE is treated as a
		// course.
		if(type==AppConfig.SHARE_BBS_TYPE){
			//论坛
			url = "http://portal.example/api/tabBbsTopic_share/"+fid;
		}else{
			//课程
			url = "http://portal.example/api/tabChannelCourseEntity_share/"+fid;
		}
		
		oks.setTitleUrl(url);
		
		
		oks.setText(content);
		if(StringUtils.isBlank(ImagePath)){
			ImagePath = "http://resources.example/data/pic/rongxue.png";
		}else{
			if(!ImagePath.contains("http://") && !ImagePath.contains("https://")){
				ImagePath = "http://resources.example"+ImagePath;
			}
			
		}
		// The same normalised string is passed as both a local path and a URL.
		oks.setImagePath(ImagePath);
		oks.setImageUrl(ImagePath);
		
		Tool.SystemOut(ImagePath);
		
		// The topic or course link is also used as the share URL and as the site URL.
		oks.setUrl(url);
		
		
		
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		
		// 启动分享GUI
		oks.show(context);
		// The listener is attached after show has been called.
		oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				
			}
			
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// On a completed share, an "event_user_share" analytics event is recorded with the
				// platform name, the title and the fid, and a duration value of 0. Errors and
				// cancellations record nothing.
				int duration = 0;
			 	Map<String, String> map_value = new HashMap<String, String>();
			 	map_value.put("platform", platform.getName());
			 	map_value.put("title", title);
				map_value.put("fid", fid);
			 	
			 	MobclickAgent.onEventValue(context,"event_user_share",map_value,duration);
			 	
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
	}
	
	
	
	
	
	
	
	
	/**
	 * Unlike the fid-based variant, this one takes titleUrl and siteUrl directly from the caller.
	 * It uses the same title fallback and image normalisation, and attaches no completion
	 * callback.
	 */
	public static void showSimpleShare(Activity context, String titleUrl, String title, String content,String ImagePath,String siteUrl) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		if(!StringUtils.isBlank(title)){
			oks.setTitle(title);
		}else{
			oks.setTitle(context.getString(R.string.share));
		}
		
		
		
		oks.setTitleUrl(titleUrl);
		
		
		oks.setText(content);
		if(StringUtils.isBlank(ImagePath)){
			ImagePath = "http://resources.example/data/pic/rongxue.png";
		}else{
			if(!ImagePath.contains("http://") && !ImagePath.contains("https://")){
				ImagePath = "http://resources.example"+ImagePath;
			}
			
		}
		oks.setImagePath(ImagePath);
		oks.setImageUrl(ImagePath);
		
		Tool.SystemOut(ImagePath);
		
		oks.setUrl(siteUrl);
		
		
		
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(siteUrl);
		
		
		// 启动分享GUI
		oks.show(context);
	}

}
