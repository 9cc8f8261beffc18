package com.ixdalio.notyu.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import android.os.Build;

/**
 * Facts about the device for feedback messages.
 */
public class SystemInfoUtil {

    /** The processor's name from /proc/cpuinfo, or the device's ABI when it cannot be read. */
    public String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name") || line.startsWith("Processor")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            // fall through to the ABI
        }
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
