package com.ixdalio.rx.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.R
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The checks the account screens make before (and after) they ask the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RxApplication::class)
class AccountRulesTest : RxAccountTestBase() {

    @Test
    fun mobileNumbersAndQuotedNames() {
        for (ok in listOf("13800000002", "14512345678", "16612345678", "17712345678", "19912345678")) assertTrue(ok, Tool.isMobileNumber(ok))
        for (bad in listOf("12345678901", "1380000000", "138000000021", "16012345678", "19112345678", "1380000000a")) assertFalse(bad, Tool.isMobileNumber(bad))
        assertTrue(Tool.isStringlegal("王'五") && Tool.isStringlegal("“王五”"))
        assertFalse(Tool.isStringlegal("王五"))
    }

    /** Without the agreement nothing is sent; in SMS mode the image code is asked for before the SMS. */
    @Test
    fun loginFormChecks() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText("13800000002")
        login.findViewById<EditText>(R.id.password).setText("123456")
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        login.findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<EditText>(R.id.password).setText("")
        login.findViewById<Button>(R.id.sign_in_button).performClick()
        assertEquals("请输入密码", login.findViewById<EditText>(R.id.password).error?.toString())
        login.findViewById<View>(R.id.code_login).performClick()
        login.findViewById<View>(R.id.get_sns_code).performClick()
        assertEquals(login.getString(R.string.identityCode), login.findViewById<EditText>(R.id.image_code).error)
        assertEquals("", server.rx().smsCode("13800000002"))
    }

    /** A wrong image code gets no SMS, and the countdown stops so the user can ask again. */
    @Test
    fun wrongImageCodeGetsNoSms() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.phone_num).setText("13900000001")
        idleUntil { server.rx().imageCode("13900000001").isNotEmpty() }
        register.findViewById<EditText>(R.id.image_code).setText("wrong")
        val button = register.findViewById<android.widget.TextView>(R.id.get_sns_code)
        button.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast()?.contains("图片验证码错误") == true }
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
        assertEquals("", server.rx().smsCode("13900000001"))
    }

    @Test
    fun registerFieldChecks() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fun field(id: Int) = register.findViewById<EditText>(id)
        field(R.id.phone_num).setText("13900000001")
        field(R.id.image_code).setText("1234")
        field(R.id.password).setText("12345")
        register.findViewById<View>(R.id.register).performClick()
        assertEquals(register.getString(R.string.forgot_password_too_short), field(R.id.password).error)
        field(R.id.password).setText("123456")
        field(R.id.sns_code).setText("123456")
        field(R.id.nick_name).setText("一二三四五六七八九十一二三")
        register.findViewById<View>(R.id.register).performClick()
        assertEquals(register.getString(R.string.login_nickname_less_than_10), field(R.id.nick_name).error)
        assertNull(shadowOf(register).nextStartedActivity)
    }

    @Test
    fun nicknameOverTenCharactersIsRefused() {
        signIn("13800000002")
        val intent = Intent(app, UserInfoChanegActivity::class.java).putExtra("changeType", 9995)
        val change = Robolectric.buildActivity(UserInfoChanegActivity::class.java, intent).setup().get()
        change.findViewById<EditText>(R.id.user_change_et).setText("一二三四五六七八九十一")
        change.findViewById<View>(R.id.user_change_btn).performClick()
        assertEquals(change.getString(R.string.login_nickname_less_than_10), ShadowToast.getTextOfLatestToast())
        assertFalse(change.isFinishing)
        assertEquals("李四", UserManager.getNickName())
    }

    /** A signed-out user's profile action asks to log in first. */
    @Test
    fun guardedActionAsksToLogIn() {
        val profile = Robolectric.buildActivity(UserInfoSettingActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.sub_service_nickname).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val prompt = profile.supportFragmentManager.fragments.filterIsInstance<com.ixdalio.rx.view.LoginPopMenuNew>().single()
        prompt.requireView().findViewById<View>(R.id.need_login).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(profile).nextStartedActivity.component?.className)
        assertNull(shadowOf(profile).nextStartedActivity)
    }

    /** Binding the mobile cannot be skipped by back or up. */
    @Test
    fun mobileBindingCannotBeSkipped() {
        signIn("13800000002")
        val valid = Robolectric.buildActivity(MobileValidActivity::class.java).setup().get()
        valid.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("此步不可跳过", ShadowToast.getTextOfLatestToast())
        assertFalse(valid.isFinishing)
        valid.findViewById<View>(R.id.quit).performClick() // log out instead
        assertTrue(valid.isFinishing)
        assertEquals("", UserManager.getLoginName())
    }

    @Test
    fun theLastInterestCannotBeRemoved() {
        signIn("13800000001")
        val category = Robolectric.buildActivity(UserCategoryActivity::class.java).setup().get()
        val list = category.findViewById<RecyclerView>(R.id.user_category_list)
        idleUntil { list.adapter!!.itemCount > 5 }
        list.clickRow(2) // 内科 goes back to the offered ones
        list.clickRow(2) // 急救 is the last one
        assertEquals("至少选择一个类别", ShadowToast.getTextOfLatestToast())
    }
}
