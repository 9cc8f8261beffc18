/*
 * Holds the settings for one download: source, target file, block count and buffer size.
 */
package com.ixdalio.kit.network

import java.io.File

class DownloadServiceConfig {
    /**
     * Both lateinit fields must be set before they are read, or access throws.
     */
    lateinit var url: String

    var blockCount: Int = 16

    lateinit var targetPath: File

    var bufferedSize: Long = 1024

}
