package com.jallevo.app.rx.base.image;

import java.util.List;

/**
 * Receives the paths of the images BaseImage.openGallery let the user pick, or null for none.
 */
public interface OnImageResultListener {
    void onResult(List<String> paths);
}
