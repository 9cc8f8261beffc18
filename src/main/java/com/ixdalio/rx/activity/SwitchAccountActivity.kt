package com.ixdalio.rx.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.ActivitySwitchAccountBinding
import com.ixdalio.qx.databinding.ItemAccountSelectBinding
import com.ixdalio.qx.databinding.ItemLoginOtherAccountBinding
import com.ixdalio.rx.utils.UserManager
import com.jallevo.app.rx.base.image.BaseImage

/**
 * The accounts that share the user's mobile, the current one checked. Picking another one opens the
 * login page with its login name filled in; the last row opens it empty.
 */
class SwitchAccountActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySwitchAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        val accounts = UserManager.getAccountList()
        binding.tip.visibility = if (accounts.size > 1) View.GONE else View.VISIBLE
        binding.listview.layoutManager = LinearLayoutManager(this)
        binding.listview.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = accounts.size + 1

            override fun getItemViewType(position: Int) = if (position < accounts.size) 0 else 1

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val root = if (viewType == 0) ItemAccountSelectBinding.inflate(inflater, parent, false).root
                else ItemLoginOtherAccountBinding.inflate(inflater, parent, false).root
                return object : RecyclerView.ViewHolder(root) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val current = position < accounts.size && accounts[position].loginName == UserManager.getLoginName()
                if (position < accounts.size) {
                    val item = ItemAccountSelectBinding.bind(holder.itemView)
                    item.loginName.text = accounts[position].nickName ?: accounts[position].loginName
                    item.checked.visibility = if (current) View.VISIBLE else View.INVISIBLE
                    BaseImage.setAvatar(accounts[position].avatarUrl, item.userAvatar)
                }
                holder.itemView.setOnClickListener {
                    if (!current) startActivity(Intent(this@SwitchAccountActivity, LoginActivity::class.java)
                        .putExtra("LOGIN_NAME", accounts.getOrNull(position)?.loginName))
                }
            }
        }
    }
}
