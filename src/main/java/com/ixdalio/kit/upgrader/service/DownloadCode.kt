package com.ixdalio.kit.upgrader.service

/**
 * Why an APK download failed: Network (connection or HTTP status; a retry may help) or Exception
 * (anything else, such as the file; the browser is offered instead).
 */
enum class DownloadCode {
    Network,
    Exception,
}
