/*
 * Shows a full-screen, swipeable gallery of images. The image locations arrive in the launching
 * intent's "images" string list, and the gallery opens at the index in "position", which defaults
 * to 0. onCreate builds the pager, and the inner adapter creates one zoomable PhotoView per page,
 * loads its image through BaseImage and closes the activity when the picture is tapped.
 */
package com.ixdalio.rx.activity;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdalio.qx.R;
import com.ixdalio.rx.view.HackyViewPager;
import com.ixdalio.app.livekit.cloudlivekit.view.photoView.PhotoView;
import com.jallevo.app.rx.base.image.BaseImage;

import java.util.ArrayList;

public class ViewPagerActivity extends AppCompatActivity {

    private ArrayList<String> images;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        images = getIntent().getStringArrayListExtra("images");
        int position = getIntent().getIntExtra("position", 0);

        HackyViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // Keeps up to four pages on each side of the current one alive, so nearby images are not
        // rebuilt when swiping back and forth.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new SamplePagerAdapter());
        // Runs after setAdapter so the pager has pages to move to; for example, position 3 in a
        // five-image list opens on the fourth image.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the list directly, so the launching intent must carry the "images" extra.
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            BaseImage.showImage(images.get(position), photoView);
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            photoView.setOnClickListener(v->ViewPagerActivity.this.finish());

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity
            // comparison is enough to match views to pages.
            return view == object;
        }

    }
}
