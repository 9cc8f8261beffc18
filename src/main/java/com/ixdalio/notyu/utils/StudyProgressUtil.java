/*
 * Uploads locally stored study progress one record at a time. The first pending record is sent. On
 * success it is marked uploaded and saved, and the method calls itself to continue with the next
 * record. The chain ends quietly when there is no network, no logged-in user, nothing pending, or
 * any failed response.
 */
package com.ixdalio.notyu.utils;

import com.ixdalio.planmodule.utils.StringUtils;

import com.ixdalio.media.utils.NetUtil;
import com.ixdalio.planmodule.utils.HttpUtil;

import android.content.Context;

import com.ixdalio.notyu.config.MApi;
import com.ixdalio.planmodule.db.DbManagerHelp;
import com.ixdalio.planmodule.db.StudyProgressHelper;
import com.ixdalio.planmodule.entity.ToBUser;
import com.ixdalio.planmodule.entity.StudyProgress;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.util.List;

public class StudyProgressUtil {
	
	public static void uploadStudyProgress(final Context context){
		if(!NetUtil.isNetworkAvalibleService(context)){
			//没有网络直接跳过
		}else {
			//有网络
			ToBUser user = UserManager.getToBUser(context);
			// Progress is uploaded only for a user whose login name is not blank.
			if(user != null && !StringUtils.isBlank(user.getLogin_name())){
				//登录用户信息不为null
				List<StudyProgress> studyProgresses = DbManagerHelp.getAllunUploadStudyProgresses(context);
				if(studyProgresses.size() > 0){
					final StudyProgress sp = studyProgresses.get(0);
					// The record id is expected to have the form "courseId_chapterId". For
					// example, "12_34" gives course "12" and chapter "34".
					String []id = sp.getId().split("_");
					String courseId = id[0];
					String chapterId = id[1];
					// The location is stored as text and parsed as a double, then cut to an int.
					// For example, "95.7" is sent as 95.
					String url = MApi.saveProgress(user.getLogin_name(), courseId, chapterId,(int)Double.parseDouble(sp.getLocation()));
					HttpUtil.saveProgress(sp, url, new HttpUtil.HttpsListener(){
						@Override
						protected void onPreGet() {
							super.onPreGet();
						}
						@Override
						protected void onPostGet(StudyProgress studyProgress,
								HttpResponse httpResponse) {
							super.onPostGet(httpResponse);
							if(httpResponse!=null)
							switch (httpResponse.getResponseCode()) {
							case 200:
							// Only HTTP 200 and 201 are examined further. Any other code, or a
							// null response, stops the chain.
							case 201:
								String body = httpResponse.getResponseBody();
								ResponseJsonUtil rj = new ResponseJsonUtil(body, "RONGXUENEW_JSON");
								// A ret of 0 in the body counts as success. Any other value leaves
								// the record unmarked, so it will be retried on a later call.
								if(rj.getRet()==0){
									//上传成功后修改为已上传,并继续上传下一条
									studyProgress.setUploaded(true);
									StudyProgressHelper helper = new StudyProgressHelper(context);
									helper.insertOrUpdateStudyProgress(studyProgress);
									// The recursive call starts the next upload only after this
									// record has been saved as uploaded.
									uploadStudyProgress(context);
								}
								break;
							default:
								break;
							}
						}

					});
				}
			}
		}
	}
	
}
