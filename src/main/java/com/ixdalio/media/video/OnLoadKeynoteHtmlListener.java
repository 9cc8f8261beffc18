/*
 * Callback that takes a file path and returns an HTML string.
 */
package com.ixdalio.media.video;

public interface OnLoadKeynoteHtmlListener {
    public String onLoadKeynoteHtml(String filePath);
}
