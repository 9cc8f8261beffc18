/*
 * Uploads a list of images one after another and reports the returned image URLs joined by "|".
 * Progress lives in two static fields, uploadIndex and bigImagesBuilder. Each successful response
 * callback re-enters uploadFile for the next item. So only one upload sequence may run at a time,
 * and the index must be back at zero before a new one starts.
 */
package com.ixdalio.rx.utils;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.rx.config.MApi;
import com.ixdalio.rx.entity.FormFile;
import com.ixdalio.rx.entity.UploadImage;
import com.ixdalio.planmodule.utils.https.HttpResponse;

import java.io.File;
import java.util.List;

public class UploadFileUtils {

	// 返回服务器上的大图片url列表
	private static StringBuilder bigImagesBuilder;
	/**
	 * Index of the next item to send. It is reset to zero when the last item finishes or any step
	 * fails.
	 */
	private static int uploadIndex = 0;

	/**
	 *上传图片
	 * @param context
	 * @param mediaBeens
	 * @param type
	 * @param login_name
	 */
	public static void uploadFile(final Context context,
			final List<MediaBean> mediaBeens, final String type,
			final String login_name, final UploadListener uploadListener) {
		// Drops a leading "+" placeholder item from the caller's list before the items are
		// counted.
		if(mediaBeens != null&&mediaBeens.size()>0&&mediaBeens.get(0).getTitle().equals("+")) {
			mediaBeens.remove(mediaBeens.get(0));
		}

		// 初始化
		if (uploadIndex == 0)
			bigImagesBuilder = new StringBuilder();
		// With the index at zero the builder was just recreated, so an empty list reports success
		// with an empty string.
		if (mediaBeens == null || mediaBeens.size() <= 0) {
			uploadListener.result(true,bigImagesBuilder.toString());
			return;
		}
		if (uploadIndex < mediaBeens.size()) {
			MediaBean mBean = mediaBeens.get(uploadIndex);
			String imagePath = mBean.getOriginalPath();
			// An item without a path stops the sequence: the index resets and the listener gets
			// false with the URLs gathered so far.
			if (imagePath == null) {
				ToastUtils.showToast(context, "图片无效");
				uploadIndex = 0;
				uploadListener.result(false,bigImagesBuilder.toString());

			}else {
				HttpUtil.postFileHttpsData(context,
						MApi.uploadFile(
								login_name,
								new FormFile(ImageUtil.getImageStream(imagePath), new File(imagePath).getName(), "ufile"), type), "url",
								UploadImage.class, new HttpUtil.HttpsListener() {
							@Override
							protected void onPostGet(HttpResponse response, int what, String message, Object entity) {
								super.onPostGet(response, what, message, entity);
								if (what == 0 && entity != null) {
									bigImagesBuilder.append(((UploadImage) entity).getImage_url());
									uploadIndex++;
									// Three images A, B and C give "A|B|C". The separator is added
									// before the next upload starts, so a failure on B reports
									// "A|".
									if (uploadIndex < mediaBeens.size()) {
										bigImagesBuilder.append("|");
										uploadFile(context, mediaBeens, type, login_name,uploadListener);
									} else if (uploadIndex == mediaBeens.size()) {
										uploadIndex = 0;
										uploadListener.result(true,bigImagesBuilder.toString());
									}
								} else {
									uploadIndex = 0;
									uploadListener.result(false,bigImagesBuilder.toString());
									ToastUtils.showToast(context, message);
								}
							}

						}
				);
			}
		}
	}

	/**
	 * 上传监听器
	 */
	public interface UploadListener{
		/**
		 * Receives the success flag and the "|"-joined URLs collected up to that point.
		 */
		void result(boolean isSuccess, String imageUrl);
	}
}
