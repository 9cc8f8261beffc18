/*
 * Shows one image full screen: the companion's launcher puts a URL into the intent's data, and
 * onCreate reads it back and passes it with the photo view to BaseImage.showImage. The screen
 * closes when its close button is tapped.
 */
package com.jallevo.app.rx.base.image

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.jallevo.app.rx.base.image.databinding.ActivityFullScreenImageBinding

class FullScreenImageActivity: AppCompatActivity() {

    companion object{

        private const val TAG: String = "FullScreenImageActivity"

        fun openFullScreenImage(context: Context, url: String) {
            // Blank URLs, including whitespace-only ones, are only logged, so no activity starts.
            if(url.isNotBlank()) {
                val intent = Intent(context, FullScreenImageActivity::class.java)
                // The URL travels as the intent data URI, which onCreate turns back into a string.
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } else {
                Log.w(TAG,"Can not open FullScreenImageActivity with empty url.")
            }
        }

    }

    private lateinit var binding:ActivityFullScreenImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullScreenImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = intent
        val data = intent.data
        if (data != null) {
            BaseImage.showImage(data.toString(), binding.photoView)
            binding.photoClose.setOnClickListener {
                finish()
            }
        } else {
            Log.w(TAG, "No data to show.")
            // With no data there is nothing to show, so the activity closes at once.
            finish()
        }
    }

}
