/*
 * STAND-IN for a phone: runs the app under Robolectric (native graphics) against the server
 * stand-in and takes commands on standard input, one a line:
 *   tap <text>     taps the element showing <text> (exact text first, else a part of it), a list's
 *                  row, a text field (focuses it) or a menu item; only what is on screen counts;
 *                  buttons without a text are listed by `text` as (description) or [button n]
 *                  (n counts per window)
 *   tap <text> #n  taps the n-th element showing <text>, in the order `text` lists them
 *   type <text>    types into the focused text field (else the first one)
 *   enter          presses the keyboard's action key (search, done, send) for the focused field
 *   back           presses back
 *   swipe <dir> [<text>]  drags a finger left, right, up or down across the screen (pages, lists),
 *                  or from the element showing <text> (a row swiped away)
 *   drag <x> <y> <dx>  puts a finger down at (x, y) dp of the screen, as read off a shot (pixels / 2),
 *                  and moves it dx dp right (left if negative): what it holds moves dx (a puzzle's knob)
 *   network off|on takes the phone's network away and gives it back (ConnectivityManager and the app's
 *                  connections; on at the start)
 *   text           prints the texts on screen, top window last (a web page: its title and text),
 *                  then the app's notifications
 *   shot <file>    writes a PNG of the screen
 *   wait <ms>      lets the app run for <ms> of wall time, also while something animates endlessly
 *   js <object>.<method> [<argument>]  calls a JavaScript interface that the app gave its WebView
 *                  (several parameters as a JSON array); a page's own inline scripts run (Rhino, no DOM)
 *   wechat <code>  answers the app's pending WeChat sign-in with that code (WeChat is installed;
 *                  it answers a payment "cancelled")
 *   pick <file>    answers the app's open file picker (a picture to scan, a photo) with that file
 *   open <link>    opens a link (scheme://…) as when it is tapped in another app
 *   quit
 * The front camera (FrontCamera) hands a photo that the app takes back as a plain picture.
 * An activity that the app starts gets its intent parcelled at startActivity, as a phone hands it on (StartedIntents).
 * Permission requests are answered "allow", and so is "draw over other apps" on its settings page;
 * the session goes on while the app shows a window over other apps after its activities closed. Arguments (optional): <activity class> [<application
 * class> [name=value ...] [<link>]] to start another activity, for example an older version's screen under
 * its own application class, with intent extras (an integer or true/false is put as such, a value
 * in quotes as text) and a link (scheme://…) that it opens. Default: the manifest's launcher activity, MainActivity, under AppApplication.
 */
package stub.device

import org.junit.runner.JUnitCore
import stub.server.StubServer
import java.nio.file.Paths
import kotlin.system.exitProcess

object Device {
    @JvmStatic
    fun main(args: Array<String>) {
        val rest = args.flatMap { it.split(" ") }.filter { it.isNotBlank() }
        val server = StubServer.start(0, Paths.get("stubs/server/seed.json"))
        System.setProperty("app.server.url", server.baseUrl())
        System.setProperty("notyu.server", server.baseUrl())
        System.setProperty("livekit.server.url", server.baseUrl() + "live/")
        System.setProperty("device.activity", rest.getOrElse(0) { "com.ixdalio.app.rong.MainActivity" })
        rest.getOrNull(1)?.let { System.setProperty("device.application", it) }
        System.setProperty("device.extras", rest.drop(2).joinToString("\n"))
        println("server stand-in: ${server.baseUrl()}")
        val result = JUnitCore().run(DeviceSession::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
