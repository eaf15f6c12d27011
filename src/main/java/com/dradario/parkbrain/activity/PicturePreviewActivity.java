/*
 * Screen that inflates the picture preview layout and exposes its image view as ivPicture; nothing
 * in this class loads an image into it.
 */
package com.dradario.parkbrain.activity;

import android.widget.ImageView;

import butterknife.Bind;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseAnalyticsActivity;

/**
 * @function: 图片预览页面
 */
public class PicturePreviewActivity extends BaseAnalyticsActivity {
    @Bind(R.id.iv_picture)
    ImageView ivPicture;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();
    }
}
