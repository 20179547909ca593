/*
 * Shows a list of photo URLs full screen in a ViewPager, with a counter such as 3/5 at the top.
 * Callers build the launch intent with IntentBuilder, which stores the list and the start index as
 * extras. onCreate reads them back and builds the whole view tree in code, with no layout file.
 * Each page's image is loaded with Glide only when the pager creates that page.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obsavio.brokerfindroom.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen preview of a listing's photos, opened at the tapped one; a tap on a photo closes it.
 */
public class MyBGAPhotoPickerPreviewActivity extends BaseActivity {
    /**
     * These keys are shared by IntentBuilder and onCreate. Changing one side alone would make
     * onCreate fall back to an empty list or to position 0.
     */
    private static final String EXTRA_PHOTOS = "preview_photos";
    private static final String EXTRA_POSITION = "current_position";
    private static final String EXTRA_FROM_TAKE_PHOTO = "is_from_take_photo";

    /** Builds the intent that opens the preview. */
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, MyBGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_POSITION, position);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            intent.putExtra(EXTRA_FROM_TAKE_PHOTO, fromTakePhoto);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // A missing extra gives an empty list, so the pager has no pages and the counter stays
        // blank.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        TextView pageIndicator = new TextView(this);
        pageIndicator.setTextColor(Color.WHITE);
        // Padding is in raw pixels: 48 px from the top, not scaled by screen density.
        pageIndicator.setPadding(0, 48, 0, 0);
        root.addView(pager);
        root.addView(pageIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        // An effectively final copy is needed because photos is reassigned above, and the
        // anonymous adapter and listener below must capture a variable that is never reassigned.
        final ArrayList<String> urls = photos;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(MyBGAPhotoPickerPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                // Glide ties the load to this activity's lifecycle. ViewPager creates only the
                // current page and its neighbours, so a long list loads just those few images.
                Glide.with(MyBGAPhotoPickerPreviewActivity.this).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shows a 1-based position: index 2 of 5 photos reads 3/5.
                pageIndicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // Jumps to the start page without animation. onPageSelected fires only when the item
        // changes, so a start index of 0 would leave the label empty without the line below.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position, false);
        // An empty list leaves the label blank instead of showing 1/0.
        pageIndicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
