package com.ixdalio.scankit

/**
 * Receives the text of a scanned code; set it as [ScanKit.scanResult] before opening the scanner.
 */
interface ScanResult {
    fun onScanResult(result: String)
}
