/*
 * Pages through a fixed set of image URLs: the constructor inflates one page per URL, starts its
 * Glide load and wires a tap that opens the photo preview at that index with the whole list. The
 * PagerAdapter overrides only add and remove those prebuilt views, so the page count is fixed once
 * built and later changes to the URL list do not show.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.MyBGAPhotoPickerPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeViewpagerAdapter extends PagerAdapter {
    private List<String> ivUrl;
    private List<View> views;
    private Context context;
    public HomeViewpagerAdapter(Context context, List<String> ivUrl) {
        this.ivUrl = ivUrl;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        views = new ArrayList<>();
        for (int i = 0; i < ivUrl.size(); i++) {
            View view = inflater.inflate(R.layout.item_viewpager, null);
            ImageView iv = view.findViewById(R.id.item_iv_viewpager);
            // A per-iteration copy of i, since the anonymous listener can capture only effectively
            // final locals.
            int position = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 预览图片
                    Intent photoPickerPreviewIntent = new MyBGAPhotoPickerPreviewActivity.IntentBuilder(context)
                            .previewPhotos((ArrayList< String>)ivUrl)
                            .currentPosition(position)
                            .isFromTakePhoto(false)
                            .build();
                    context.startActivity(photoPickerPreviewIntent);
                }
            });
            Glide.with(context).load(ivUrl.get(i)).into(iv);
            views.add(view);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
          // The view is only detached; it stays in views and is added again when the page returns.
          container.removeView((View) object);
    }


}
