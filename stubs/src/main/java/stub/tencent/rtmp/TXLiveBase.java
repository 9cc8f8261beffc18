// Stand-in for LiteAV's com.tencent.rtmp.TXLiveBase (served, but its classes cannot run on the JVM):
// only the members the app calls.
package stub.tencent.rtmp;

public class TXLiveBase {
    private static boolean consoleEnabled;

    private TXLiveBase() {
    }

    /** Turns the SDK's console log on or off. */
    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static boolean isConsoleEnabled() {
        return consoleEnabled;
    }
}
