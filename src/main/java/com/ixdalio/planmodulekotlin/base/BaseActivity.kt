/*
 * Base screen that inflates a subclass-supplied view binding, sets up a shared toolbar and opinion
 * view, and reports resume and pause to Umeng analytics. onCreate sets the binding and content
 * view, copies loginName, runs the subclass init(), and only then looks up toolbar and opinion. So
 * init() must not touch those two fields. Every layout used here needs toolbar, opinion and
 * toolbar_title views.
 */
package com.ixdalio.planmodulekotlin.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.R
import com.leaf.library.StatusBarUtil
import com.umeng.analytics.MobclickAgent

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {
    private var _binding: T? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    protected val binding get() = _binding!!
    var loginName: String = ""
    var currentPage: String = ""
    var currentPageInfo: String = ""
    private lateinit var toolbar: Toolbar
    private lateinit var opinion: View
    protected abstract fun getLayoutBiding(): T
    protected abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = getLayoutBiding()
        setContentView(binding.root)
        loginName = PlanModuleKotlin().loginName
        init()
        // These lookups run after init(), so both lateinit fields are still unset while init()
        // runs.
        toolbar = findViewById(R.id.toolbar)
        opinion = findViewById(R.id.opinion)
        initToolBar()

    }

    private fun initToolBar() {
        //渐变
        StatusBarUtil.setGradientColor(this, toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.payment_ic_chevron_left)
        }

        opinion.setOnClickListener {
            // The click goes to a static listener on PlanModuleKotlin, and nothing happens when
            // that listener is null.
            PlanModuleKotlin.opinionClickListener?.onClick(opinion)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow set in initToolBar arrives as android.R.id.home and just closes the screen.
        if (item.itemId==android.R.id.home){
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        findViewById<TextView>(R.id.toolbar_title).text = title
    }

    override fun onResume() {
        super.onResume()
        // Paired with the call in onPause so the analytics SDK can track page sessions.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
