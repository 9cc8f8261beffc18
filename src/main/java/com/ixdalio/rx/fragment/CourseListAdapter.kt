/*
 * Binds course entities into R.layout.course_item rows and lets the user remove a course from
 * favourites. convert fills each row's tag, play count, title and image, and shows or hides the
 * delete controls according to Constants.SHOW_DELETE. The delete button calls unFavor, which asks
 * ApiApp.removeFavor to drop the course and, only on success, removes the entity from
 * courseEntityList and redraws. courseEntityList is the same list object the caller passed in, so
 * a removal here is seen by the caller too.
 */
package com.ixdalio.rx.fragment

import android.content.Context
import android.view.View
import android.widget.Toast
import com.ixdalio.qx.R
import com.ixdalio.rx.adapter.CommonAdapter
import com.ixdalio.rx.config.Constants
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.course.CourseEntity
import com.ixdalio.rx.utils.ViewHolder

class CourseListAdapter(private val courseEntityList: MutableList<CourseEntity>) : CommonAdapter<CourseEntity>(courseEntityList, R.layout.course_item) {


    override fun convert(holder: ViewHolder, courseEntity: CourseEntity) {
        // Tags arrive as one pipe-separated string, so "a|b" is shown as "a b"; with no tags the
        // view is set to GONE so it takes no space in the row.
        if (courseEntity.tags != null) {
            val tags = courseEntity.tags
            holder.setText(R.id.course_tag, tags.replace("|", " "))
            holder.getView<View>(R.id.course_tag).visibility = View.VISIBLE
        } else holder.getView<View>(R.id.course_tag).visibility = View.GONE


        // The play count is shown as its number followed by a fixed suffix, so 12 becomes "12"
        // plus that suffix.
        holder.setText(R.id.course_plays, courseEntity.plays.toString() + "次播放")
        // The listener is set on every bind, even while the button is hidden, so a reused row
        // always acts on its current entity; the context is taken from the clicked view.
        holder.getView<View>(R.id.delete).setOnClickListener { v -> unFavor(courseEntity, v.context) }

        // The null check comes before the flag is read as a Boolean. Both branches set visibility
        // explicitly because a reused row otherwise keeps the state from its previous item.
        if (Constants.SHOW_DELETE!=null&&Constants.SHOW_DELETE) {
            holder.getView<View>(R.id.view).visibility = View.VISIBLE
            holder.getView<View>(R.id.delete).visibility = View.VISIBLE
            holder.setText(R.id.course_title, courseEntity.name)
            holder.setImage(R.id.course_list_iv, courseEntity.image_url)
        } else {
            holder.getView<View>(R.id.view).visibility = View.GONE
            holder.getView<View>(R.id.delete).visibility = View.GONE
            holder.setText(R.id.course_title, courseEntity.name)
            holder.setImage(R.id.course_list_iv, courseEntity.image_url)
        }

    }

    /**
     * The removal is sent for this course id with the type "course". The list and the view change
     * only in onSuccess, so a failed request leaves the row in place.
     */
    private fun unFavor(courseEntity: CourseEntity, context: Context) {
        ApiApp.removeFavor(courseEntity.id, "course", object : Network.OnResponseBaseListener {
            override fun onSuccess() {
                Toast.makeText(context, "删除收藏", Toast.LENGTH_SHORT).show()
                courseEntityList.remove(courseEntity)
                this@CourseListAdapter.notifyDataSetChanged()
            }

            override fun onFailure(status: Int, message: String) {
                // A failure shows the server message with the status in parentheses, for example
                // "not found(404)".
                Toast.makeText(context, message + "(" + status + ")", Toast.LENGTH_SHORT).show()
            }

            override fun onError(message: String) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
