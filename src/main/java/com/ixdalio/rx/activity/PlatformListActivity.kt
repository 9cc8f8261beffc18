/*
 * Lists the available platforms and lets the user switch to one. PlatformViewModel is attached as
 * a lifecycle observer and exposes the current platform, the platform list and tip messages as
 * LiveData that this screen observes. Data is reloaded on every resume. Tapping an entry with a
 * non-empty id asks the view model to switch, and the screen closes when the view model invokes
 * the completion callback.
 */
package com.ixdalio.rx.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityPlatformList2Binding
import com.ixdalio.rx.adapter.PlatformListAdapter
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.viewmodel.PlatformViewModel
import com.leaf.library.StatusBarUtil

class PlatformListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlatformList2Binding
    private val viewModel: PlatformViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlatformList2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registering the view model lets it receive this activity's lifecycle events.
        lifecycle.addObserver(viewModel)
        setupToolBar()
        setupRecyclerView()

        viewModel.currentPlatform.observe(this, {
            binding.currentPlatformText.text = it
        })


        viewModel.tips.observe(this, {
            ToastUtils.showToast(this, it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list each time the screen comes back to the front, not only
        // on creation.
        viewModel.loadData()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = PlatformListAdapter {
            // A null or empty id stops here with a toast, because isEmpty treats null as empty, so
            // the non-null assertion below cannot throw.
            if (TextUtils.isEmpty(it)) {
                ToastUtils.showToast(this, "平台 id 为空.")
                return@PlatformListAdapter
            }
            // finish is passed as the callback, so the screen stays open until the view model
            // calls it.
            viewModel.switchPlatform(it!!) { finish() }
        }
        // Each emission replaces the adapter's values; the cast relies on the adapter set just
        // above.
        viewModel.platforms.observe(this, {
            (binding.recyclerView.adapter as PlatformListAdapter).setValues(it!!)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolBar() {
        StatusBarUtil.setGradientColor(this, binding.toolbar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            // The toolbar title is hidden, and a custom chevron is used as the up indicator.
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.payment_ic_chevron_left)
        }
    }
}
