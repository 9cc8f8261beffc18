/*
 * Shows the customer-service phone list as a vertical, divided list under a toolbar with an up
 * arrow. onCreate copies five string extras into the file-level variables of
 * ConsultationActivityKt, using an empty string for any missing extra, and then attaches a
 * ConsultationAdapter that reads the shared phone table. The up arrow finishes the activity.
 */
package com.ixdalio.rx.customerservice

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.xiaoneng.xnchatui.R

class ConsultationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consultation)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        // These are top-level globals rather than fields, so each launch overwrites the values
        // left by the previous one.
        login_name = intent.getStringExtra("login_name").orEmpty()
        intentId = intent.getStringExtra("id").orEmpty()
        name = intent.getStringExtra("name").orEmpty()
        currentPage = intent.getStringExtra("currentPage").orEmpty()
        system_info = intent.getStringExtra("system_info").orEmpty()
        val consultation_listView = findViewById<RecyclerView>(R.id.consultation_listView)
        consultation_listView.layoutManager=LinearLayoutManager(this)
        consultation_listView.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        val adapter = ConsultationAdapter()
        consultation_listView.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled through setDisplayHomeAsUpEnabled above.
        if(item.itemId == android.R.id.home){
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
