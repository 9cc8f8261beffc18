/*
 * Static helpers that load images with Glide into an ImageView or a callback, plus a gallery
 * picker that copies chosen images into the app cache. Each loader first turns a relative path
 * into a full URL by prefixing Network.INSTANCE.getResUrl(), leaving empty values and http, https
 * and file URLs untouched. It then requests the image with a placeholder and disk caching of both
 * source and transformed data. openGallery registers a one-time result launcher, copies each
 * returned image to a cache file and reports the file paths.
 */
package com.jallevo.app.rx.base.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixdalio.rx.network.Network;
import com.jallevo.app.rx.base.image.transform.GlideRoundTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseImage {
	/**
	 * Glide监听回调
	 * @param activity  上下文
	 * @param url       图片地址
	 * @param listener  实现 OnImageLoadListener 的接口 即loadSuccess 加载图片成功
	 */
	public static void show4ImageBase(Context activity, String url, final OnImageLoadListener listener) {
		// For example img/a.png becomes getResUrl() followed directly by img/a.png, with no
		// separator added; a null or empty url reaches Glide unchanged.
		if (!TextUtils.isEmpty(url) && ! url.startsWith("http://") && ! url.startsWith("https://") && ! url.startsWith("file://")) {
			url = Network.INSTANCE.getResUrl() + url;
		}

		try {
			// The listener receives the loaded drawable, and when the target is cleared it
			// receives the placeholder through the same loadSuccess call.
			CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
				@Override
				public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
					listener.loadSuccess( resource);
				}
				@Override
				public void onLoadCleared(@Nullable Drawable placeholder) {
					listener.loadSuccess( placeholder);
				}
			};

			Glide.with(activity)
					.load(url)
					.placeholder(R.drawable.default_null)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(target);

		} catch (Exception e) {
			// Only exceptions thrown while building the request land here, and the listener is not
			// called in that case.
			e.printStackTrace();
		}
	}

	/**
	 * 显示正常加载图片
	 * @param url       图片地址
	 * @param imageView ImageView 控件
	 */
	public static void showImage(String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
			url = Network.INSTANCE.getResUrl() + url;
		}

		try {
			Glide.with(imageView.getContext())
					.load(url)
					.placeholder(R.drawable.default_null)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示圆角图片
	 * @param url       图片地址
	 * @param imageView ImageView 本控件
	 * @param radius    半径大小
	 */
	public static void showRoundImage(String url, ImageView imageView, int radius) {
		if (!TextUtils.isEmpty(url) && ! url.startsWith("http://") && ! url.startsWith("https://") && ! url.startsWith("file://")) {
			url = Network.INSTANCE.getResUrl() + url;
		}
			try {
				// CenterCrop runs first, so the corners are rounded by radius on the already
				// cropped image that fills the view.
				RequestOptions requestOptions = new RequestOptions()
						.transform(new CenterCrop(), new GlideRoundTransform(radius))
						.diskCacheStrategy(DiskCacheStrategy.ALL);

				Glide.with(imageView)
						.load(url)
						.apply(requestOptions
								.placeholder(R.drawable.default_null)
						).into(imageView);

			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	/**
	 * 显示头像
	 * @param url       图片地址
	 * @param imageView ImageView 本控件
	 */
	public static void setAvatar(String url, ImageView imageView) {
		// Same loading path as the three-argument showImage, with the default avatar as
		// placeholder.
		showImage(imageView, url, R.drawable.user_default_avatar);
	}

	/**
	 * 显示图片
	 * @param imageView ImageView 本控件
	 * @param avatarUrl 图片路径
	 * @param errorImg  占位图
	 */
	public static void showImage(ImageView imageView, String avatarUrl, @DrawableRes int errorImg) {
		String avatar = avatarUrl;
		// Only the local copy is rewritten, using the same prefix rule as the other loaders.
		if (!TextUtils.isEmpty(avatarUrl) && ! avatarUrl.startsWith("http://") && ! avatarUrl.startsWith("https://") && ! avatarUrl.startsWith("file://")) avatar = Network.INSTANCE.getResUrl() + avatarUrl;
		try {
			// errorImg is applied as the placeholder shown while loading; no separate error
			// drawable is set.
			Glide.with(imageView.getContext())
					.load(avatar)
					.placeholder(errorImg)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
	/**
	 * Lets the user pick up to maxCount images; the listener gets copies of them in the cache (paths),
	 * or null when none was picked.
	 */
	@SuppressWarnings("unchecked")
	public static void openGallery(ComponentActivity activity, int maxCount, OnImageResultListener listener) {
		// A one-element array lets the callback refer to the launcher, which is only assigned
		// after register returns.
		ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
		// The uptime suffix gives each call its own registry key. Registering on the registry
		// directly ties the launcher to no lifecycle, so the callback unregisters it.
		launcher[0] = activity.getActivityResultRegistry().register("openGallery" + SystemClock.uptimeMillis(),
				new ActivityResultContracts.GetMultipleContents(), uris -> {
					// Unregistered first, so each launcher delivers exactly one result.
					launcher[0].unregister();
					List<String> paths = new ArrayList<>();
					for (Uri uri : uris) {
						// Only successful copies count toward maxCount. With maxCount 2 and three
						// images where the first copy fails, the second and third are kept;
						// maxCount 0 or less keeps none.
						if (paths.size() >= maxCount) break;
						// nanoTime keeps the names distinct; the .jpg suffix is used whatever the
						// actual image type.
						File file = new File(activity.getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
						// openInputStream can return null, which then fails at in.read with a
						// NullPointerException caught alongside IO errors.
						try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
							byte[] buffer = new byte[8192];
							for (int n = in.read(buffer); n != -1; n = in.read(buffer)) out.write(buffer, 0, n);
							paths.add(file.getAbsolutePath());
						} catch (IOException | NullPointerException e) {
							// The partly written file is removed and that image is skipped.
							file.delete();
						}
					}
					// Null, not an empty list, when nothing was picked or every copy failed.
					listener.onResult(paths.isEmpty() ? null : paths);
				});
		// Opens the system content picker filtered to image MIME types.
		launcher[0].launch("image/*");
	}
}
