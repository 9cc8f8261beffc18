/*
 * Keeps one process-wide application Context in an eagerly created private singleton. On init it
 * clears a hardware acceleration preference on devices whose CPU info reports a chip name starting
 * with MT. Call init before getContext, which returns null until then.
 */
package com.ixdalio.media;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class LscPlayer {

    public static final String SLEEP_INTENT          = "org.videolan.vlc.SleepIntent";
    public static final String INCOMING_CALL_INTENT = "org.videolan.vlc.IncomingCallIntent";
    public static final String CALL_ENDED_INTENT    = "org.videolan.vlc.CallEndedIntent";

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static LscPlayer lscPlayer = new LscPlayer();
    private LscPlayer() {}

    private Context context = null;

    public static Context getContext() {
        return lscPlayer.context;
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's, so the static singleton does
        // not hold on to an activity.
        lscPlayer.context = context.getApplicationContext();
        if (isHideHardwareDecode()) {
            // Writes the string "0" under hardware_acceleration in the default shared preferences;
            // apply saves it asynchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("hardware_acceleration", "0")
                    .apply();
        }
    }

    // 检测/proc/cpuinfo中的Hardware是否为MT开头的芯片
    private static boolean isHideHardwareDecode() {
        BufferedReader br = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fileReader);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    // Takes the text from two characters after the first colon, so "Hardware\t:
                    // MT6765" yields "MT6765".
                    String hardware = line.substring(line.indexOf(":") + 2);
                    if (hardware.startsWith("MT")) {
                        // Stops at the first matching line; the finally block still closes both
                        // readers.
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // A read failure is only logged and is treated as no match.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
