/*
 * EXAMPLE (not part of the app): the application class of the modules' example (ModulesActivity,
 * README "Start the program"). It does what a calling app does at its start for two of the modules:
 * it hands the crash module its application and installs the crash handler, and it gives the media
 * kit its application with picture-in-picture enabled.
 */
package example.modules

import android.app.Application
import com.ixdalio.crashmodule.CrashHandler
import com.ixdalio.crashmodule.CrashModule
import com.ixdalio.mediakit.MediaKit

class ModulesApplication : Application(), CrashModule.AppListener {
    override val app: Application get() = this

    override fun onCreate() {
        super.onCreate()
        // The listener first: init reads CrashModule.application.
        CrashModule.listener = this
        CrashHandler.instance.init(this)
        MediaKit.config(this)
        MediaKit.enablePictureInPicture = true
    }
}
