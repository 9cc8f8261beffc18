/*
 * Renders each row of consultationPhone and uses dealWorkTime to decide whether a number is shown
 * in full and can be dialed. Row 0 shows its label and number, hides the third column, and opens
 * the dialer when the number is tapped. Other rows show label, name and the index-2 number.
 * Outside service hours that number is masked, and tapping it opens a tip dialog instead of the
 * dialer. The hours are checked at bind time and again at click time, so a row bound during
 * service hours can still show the dialog if it is tapped after closing.
 */
package com.ixdalio.rx.customerservice

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixdalio.dialog.CommonDialogFragment
import com.ixdalio.dialog.DialogBuilder
import com.xiaoneng.xnchatui.R

class ConsultationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses this one layout, and viewType is ignored.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_consultation_phone,parent,false)
        return ViewHolderPhone(view)
    }
    override fun getItemCount() = consultationPhone.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val phone_type = itemView.findViewById<TextView>(R.id.phone_type)
        val zixun_name = itemView.findViewById<TextView>(R.id.zixun_name)
        val text_phone = itemView.findViewById<TextView>(R.id.text_phone)
        // Holders are recycled, so the else branch undoes what row 0 sets here by making
        // text_phone visible again and clearing the click handler on zixun_name.
        if(position==0){
            phone_type.text = consultationPhone[position][0]
            zixun_name.text = consultationPhone[position][1]
            text_phone.visibility = View.GONE
            zixun_name.setOnClickListener {
                // Dials the text zixun_name shows, which is index 1 of row 0.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + zixun_name.text))
                itemView.context.startActivity(intent)
            }
        }else{
            text_phone.visibility = View.VISIBLE
            zixun_name.setOnClickListener(null)
            phone_type.text = consultationPhone[position][0]
            zixun_name.text = consultationPhone[position][1]

            // The mask replaces characters 3 through 6 with four asterisks, for example
            // 13800000000 becomes 138****0000. This requires a number of at least seven
            // characters.
            when{
                dealWorkTime() -> text_phone.text = consultationPhone[position][2]
                else -> text_phone.text = consultationPhone[position][2].replaceRange(3..6,"****")
            }
        }
    }

    inner class ViewHolderPhone(itemView: View): RecyclerView.ViewHolder(itemView){
        /**
         * The view is looked up once per holder. Row 0 hides text_phone, so the click handler set
         * below only takes taps on the other rows.
         */
        private val text_phone = itemView.findViewById<TextView>(R.id.text_phone)

        init{
            text_phone.setOnClickListener {
                when{
                    dealWorkTime() -> {
                        // Dials the text currently shown in text_phone.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text_phone.text))
                        itemView.context.startActivity(intent)
                    }
                    else ->{
                        val dialog = DialogBuilder()
                                .setView(LayoutInflater.from(itemView.context).inflate(R.layout.time_tip_layout,null))
                                .setNegativeText("知道了")
                        // The cast requires the item view's context to be an AppCompatActivity.
                        // The dialog is shown under the tag "dialog".
                        CommonDialogFragment.newInstance(dialog).show((itemView.context as AppCompatActivity).supportFragmentManager,"dialog")
                    }
                }
            }
        }
    }
}
