/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, not served by any registry): the calls
 * the app makes, handed on to the system photo picker.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picks up to maxSize images; the subscriber gets them as cached copies. */
public class RxGalleryFinal {
    private final ComponentActivity activity;
    private int maxSize = Integer.MAX_VALUE;
    private RxBusResultSubscriber<ImageMultipleResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        activity = (ComponentActivity) context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber<ImageMultipleResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void openGallery() {
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("rxGalleryFinal" + SystemClock.uptimeMillis(),
                new ActivityResultContracts.GetMultipleContents(), uris -> {
                    launcher[0].unregister();
                    List<MediaBean> result = new ArrayList<>();
                    for (Uri uri : uris) {
                        if (result.size() >= maxSize) break;
                        File file = new File(activity.getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
                        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) out.write(buffer, 0, n);
                            result.add(new MediaBean(file.getName(), file.getAbsolutePath()));
                        } catch (IOException | NullPointerException e) {
                            file.delete();
                        }
                    }
                    if (result.isEmpty() || subscriber == null) return;
                    try {
                        subscriber.onNext(new ImageMultipleResultEvent(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        launcher[0].launch("image/*");
    }
}
