package com.ixdalio.rx.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.face.HomeActivity
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.face.ApiFace
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.network.user.UserModel
import com.ixdalio.rx.utils.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.nio.file.Path

/**
 * Shared by the rx account tests: the server stand-in, a session token from the config sync,
 * sign-in of a seed user, and the image captcha + SMS code steps of the screens that ask for them.
 */
abstract class RxAccountTestBase {
    protected lateinit var server: StubServer
    protected val app: RxApplication get() = RxApplication.rxApplication as RxApplication

    @Before
    fun start() {
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", "http://127.0.0.1:${server.port()}")
        RxApplication.setToken(null)
        UserManager.clearUser()
        UserManager.isGetInfo = false
        WelcomeActivity.initSyncConfig(app, false)
        idleUntil { RxApplication.getTokenId().isNotEmpty() }
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server.url")
        UserManager.clearUser()
        UserManager.isGetInfo = false
        RxApplication.setToken(null)
    }

    protected fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Signs a seed user in (password 123456) as the login screen does, without the screen. */
    protected fun signIn(login: String): UserModel.UserInfoModel {
        var user: UserModel.UserInfoModel? = null
        ApiUser.signIn("", login, "123456", answer { user = it })
        idleUntil { user != null }
        UserManager.setUser(user!!)
        return user!!
    }

    protected fun <T> answer(success: (T?) -> Unit) = object : Network.OnResponseModelListener<T> {
        override fun onSuccess(model: T?) = success(model)
        override fun onFailure(status: Int, message: String) = throw AssertionError(message)
        override fun onError(message: String) = throw AssertionError(message)
    }

    /** Types the drawn captcha, asks for the SMS code and types it (the stand-in's gateway keeps it). */
    protected fun enterCodes(screen: Activity, mobile: String) {
        idleUntil { server.rx().imageCode(mobile).isNotEmpty() && screen.findViewById<View>(R.id.image_code_layout).visibility == View.VISIBLE }
        screen.findViewById<EditText>(R.id.image_code).setText(server.rx().imageCode(mobile))
        screen.findViewById<View>(R.id.get_sns_code).performClick()
        // the screen's own answer (its toast) too: the server keeps the code before the screen hears back
        idleUntil { server.rx().smsCode(mobile).isNotEmpty() && ShadowToast.getTextOfLatestToast().orEmpty().startsWith("获取验证成功") }
        screen.findViewById<EditText>(R.id.sns_code).setText(server.rx().smsCode(mobile))
    }

    protected fun started(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className ?: it.action ?: "" }.toList()

    protected fun RecyclerView.clickRow(position: Int) {
        idleUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}

/** The second generation's account jobs, each through its screen against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class AccountJobsTest : RxAccountTestBase() {

    @Test
    fun logInBySmsCodeWithImageCaptcha() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.code_login).performClick()
        login.findViewById<EditText>(R.id.user_name).setText("13800000002")
        enterCodes(login, "13800000002")
        assertTrue(login.findViewById<ImageView>(R.id.images).drawable != null)
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        idleUntil { UserManager.getLoginName() == "13800000002" }
        assertTrue(started(login).contains(UserTitleActivity::class.java.name))
    }

    @Test
    fun qqAndDingTalkSignInFailWithoutTheirServices() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.qq_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(login).nextStartedActivity)
        login.findViewById<View>(R.id.dingtalk_login).performClick()
        assertEquals("钉钉版本过低，不支持登录授权", ShadowToast.getTextOfLatestToast())
    }

    /** An unbound third-party account is tied to a user by that user's password, then signs in by itself. */
    @Test
    fun thirdPartyAccountIsBoundToAUser() {
        val intent = Intent(app, ThirdBindingActivity::class.java).putExtra("resource", "weixin").putExtra("openId", "wx-new")
        val bind = Robolectric.buildActivity(ThirdBindingActivity::class.java, intent).setup().get()
        bind.findViewById<EditText>(R.id.editRegisterUName).setText("13800000002")
        bind.findViewById<EditText>(R.id.editPassword).setText("123456")
        bind.findViewById<View>(R.id.buttonBind).performClick()
        idleUntil { bind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
        assertEquals("13800000002", UserManager.getLoginName())
        var again: UserModel.UserInfoModel? = null
        ApiFace.thirdAccountCheck("wx-new", "weixin", answer { again = it })
        idleUntil { again != null }
        assertEquals("13800000002", again!!.loginName)
    }

    /** A platform that asks for a face check holds the sign-in until the face screen answers. */
    @Test
    fun faceCheckHoldsTheSignIn() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText("13800000003")
        login.findViewById<EditText>(R.id.password).setText("123456")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        idleUntil { UserManager.getFaceRecognition() }
        assertEquals(listOf(HomeActivity::class.java.name), started(login))
    }

    @Test
    fun registerThenPickTags() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<View>(R.id.procotol_text1).performClick() // the agreement, a page the server serves
        val protocol = Robolectric.buildActivity(ProtocolActivity::class.java, shadowOf(register).nextStartedActivity).setup().get()
        val page = shadowOf(protocol.findViewById<android.webkit.WebView>(R.id.Procotol_webview)).lastLoadedUrl
        assertTrue(java.net.URL(page).readText().let { it.startsWith("<!DOCTYPE html>") && it.contains("data/html/service.html") })
        register.findViewById<EditText>(R.id.phone_num).setText("13900000001")
        enterCodes(register, "13900000001")
        register.findViewById<EditText>(R.id.password).setText("abc123")
        register.findViewById<EditText>(R.id.nick_name).setText("新同学")
        register.findViewById<View>(R.id.register).performClick()
        idleUntil { UserManager.getLoginName() == "13900000001" }
        val next = shadowOf(register).nextStartedActivity
        assertEquals(TagsActivity::class.java.name, next.component?.className)

        val tags = Robolectric.buildActivity(TagsActivity::class.java, next).setup().get()
        assertEquals("新同学", tags.findViewById<TextView>(R.id.common_title_tv).text.toString())
        val professions = tags.findViewById<GridView>(R.id.professions)
        val interests = tags.findViewById<GridView>(R.id.interests)
        idleUntil { (professions.adapter?.count ?: 0) > 0 && (interests.adapter?.count ?: 0) > 0 }
        professions.setItemChecked(0, true)
        interests.setItemChecked(0, true)
        tags.findViewById<View>(R.id.confirm).performClick()
        idleUntil { tags.isFinishing }
        assertEquals("13900000001", UserManager.getLoginName())
    }

    @Test
    fun nicknameChanges() {
        signIn("13800000002")
        val intent = Intent(app, UserInfoChanegActivity::class.java).putExtra("changeType", 9995)
        val change = Robolectric.buildActivity(UserInfoChanegActivity::class.java, intent).setup().get()
        val field = change.findViewById<EditText>(R.id.user_change_et)
        assertEquals("李四", field.text.toString())
        field.setText("李小四")
        change.findViewById<View>(R.id.user_change_btn).performClick()
        idleUntil { change.isFinishing }
        assertEquals("李小四", UserManager.getNickName())
    }

    @Test
    fun jobTitleIsSaved() {
        assertTrue(!signIn("13800000002").isUpdateTitle)
        val title = Robolectric.buildActivity(UserTitleActivity::class.java).setup().get()
        val list = title.findViewById<RecyclerView>(R.id.user_title_list)
        idleUntil { list.adapter!!.itemCount == 6 } // picture, prompt, four titles
        list.clickRow(3)
        title.findViewById<View>(R.id.user_title_save).performClick()
        idleUntil { title.isFinishing }
        var info: UserModel? = null
        ApiUser.info(answer { info = it })
        idleUntil { info != null }
        assertTrue(info!!.userInfo.isUpdateTitle)
    }

    @Test
    fun interestIsAddedAndSaved() {
        signIn("13800000001")
        val category = Robolectric.buildActivity(UserCategoryActivity::class.java).setup().get()
        val list = category.findViewById<RecyclerView>(R.id.user_category_list)
        idleUntil { list.adapter!!.itemCount > 5 } // picture, title, 内科, 急救, title, offered ones
        list.clickRow(5)
        category.findViewById<View>(R.id.user_category_save).performClick()
        idleUntil { category.isFinishing }
        var mine: List<Any?>? = null
        ApiUser.courseCategories(app, object : Network.OnResponseListListener<com.ixdalio.rx.network.course.CourseCategoryModel.ListModel> {
            override fun onSuccess(list: List<com.ixdalio.rx.network.course.CourseCategoryModel.ListModel>?) { mine = list }
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            override fun onError(message: String) = throw AssertionError(message)
        })
        idleUntil { mine != null }
        assertEquals(3, mine!!.size)
    }

    /**
     * A user without a validated mobile is sent to bind one; binding the mobile of another account
     * tells of the accounts to switch between; then the step may be left.
     */
    @Test
    fun mobileIsValidatedByBinding() {
        signIn("wanglei")
        UserManager.getLoginName()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MobileValidActivity::class.java.name, next.component?.className)

        val valid = Robolectric.buildActivity(MobileValidActivity::class.java, next).setup().get()
        valid.findViewById<EditText>(R.id.phone_num).setText("13800000001")
        enterCodes(valid, "13800000001")
        valid.findViewById<View>(R.id.bind_mobile).performClick()
        idleUntil { valid.supportFragmentManager.findFragmentByTag("successFragment") != null }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(UserManager.getMobileValid())
        assertEquals("13800000001", UserManager.getMobile())
        assertTrue(valid.findViewById<TextView>(R.id.bind_success_tip).text.contains("多账号"))
        valid.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        assertTrue(valid.isFinishing)
    }

    @Test
    fun mobileChanges() {
        signIn("13800000002")
        val change = Robolectric.buildActivity(MobileChangeActivity::class.java).setup().get()
        assertEquals("13800000002", change.findViewById<EditText>(R.id.phone_num).text.toString())
        change.findViewById<EditText>(R.id.phone_num).setText("13900000003")
        enterCodes(change, "13900000003")
        change.findViewById<View>(R.id.bind_mobile).performClick()
        idleUntil { change.isFinishing }
        assertEquals("13900000003", UserManager.getMobile())
    }

    @Test
    fun profileShowsTheUserAndChangesTheSex() {
        signIn("13800000001")
        val profile = Robolectric.buildActivity(UserInfoSettingActivity::class.java).setup().get()
        assertEquals("张三", profile.findViewById<TextView>(R.id.nickname_label).text.toString())
        assertEquals("示例继续教育平台", profile.findViewById<TextView>(R.id.platform_label).text.toString())
        profile.findViewById<View>(R.id.sub_service_sex).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.male_checked).visibility) // 张三 is 男
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.female_checked).visibility)
        dialog.findViewById<View>(R.id.female).performClick()
        idleUntil { UserManager.getSex() == "F" }
        assertEquals("女", profile.findViewById<TextView>(R.id.sex_label).text.toString())
    }

    /** A picked picture becomes the avatar: uploaded unencrypted, then served from the user's avatar URL. */
    @Test
    fun avatarIsUploaded() {
        signIn("13800000002")
        val profile = Robolectric.buildActivity(UserInfoSettingActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.sub_service_user).performClick()
        val pick = shadowOf(profile).nextStartedActivityForResult
        val picture = android.net.Uri.parse("content://media/picker/0/1")
        val bytes = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 0, 0xFF.toByte())
        shadowOf(profile.contentResolver).registerInputStream(picture, java.io.ByteArrayInputStream(bytes))
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
        idleUntil { UserManager.getAvatarUrl().isNotEmpty() }
        assertTrue(bytes.contentEquals(java.net.URL(UserManager.getAvatarUrl()).readBytes()))
    }

    /** Accounts that share a mobile are listed, the current one checked; another one is signed in to by the login page. */
    @Test
    fun switchAccountListsTheAccountsOfTheMobile() {
        UserManager.isGetInfo = true // the mobile is bound here without the validation screen
        signIn("wanglei")
        ApiApp.imageCode("13800000001", "bind", answer {})
        idleUntil { server.rx().imageCode("13800000001").isNotEmpty() }
        ApiApp.smsCode("13800000001", server.rx().imageCode("13800000001"), "bind", object : Network.OnResponseStringListener {
            override fun onSuccess(text: String) {}
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
            override fun onError(message: String) = throw AssertionError(message)
        })
        idleUntil { server.rx().smsCode("13800000001").isNotEmpty() }
        ApiUser.bindMobile("13800000001", server.rx().smsCode("13800000001"), answer { UserManager.setUser(it!!) })
        idleUntil { UserManager.getAccountList().size == 2 }

        val switch = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        val list = switch.findViewById<RecyclerView>(R.id.listview)
        assertEquals(3, list.adapter!!.itemCount) // 张三, 王磊, then "another account"
        assertEquals(View.GONE, switch.findViewById<View>(R.id.tip).visibility)
        list.clickRow(1) // the current one
        assertNull(shadowOf(switch).nextStartedActivity)
        list.clickRow(0)
        val login = shadowOf(switch).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        val page = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        assertEquals("13800000001", page.findViewById<TextView>(R.id.user_name).text.toString()) // 张三's
    }

    /** Switching to a platform that asks for face checks takes its config too. */
    @Test
    fun platformIsSwitched() {
        signIn("13800000001")
        val platforms = Robolectric.buildActivity(PlatformListActivity::class.java).setup().get()
        idleUntil { platforms.findViewById<TextView>(R.id.current_platform_text).text.toString() == "当前平台：示例继续教育平台" }
        platforms.findViewById<RecyclerView>(R.id.recycler_view).clickRow(1)
        idleUntil { platforms.isFinishing && UserManager.getFaceRecognition() }
        assertEquals("p2", UserManager.getActivePlatform())
    }

    /** After a sign-in that asks for it (the user is not kept yet), the nickname is confirmed and the user kept. */
    @Test
    fun nicknameIsConfirmedAfterSignIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText("13800000004")
        login.findViewById<EditText>(R.id.password).setText("123456")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(UserSureActivity::class.java.name, intent.component!!.className)
        val sure = Robolectric.buildActivity(UserSureActivity::class.java, intent).setup().get()
        sure.findViewById<EditText>(R.id.editRegisterUName).setText("赵六")
        sure.findViewById<View>(R.id.buttonLogin).performClick()
        idleUntil { sure.isFinishing }
        assertEquals("赵六", UserManager.getNickName())
        assertTrue(!UserManager.getUser().isNeedUpdate)
    }
}
