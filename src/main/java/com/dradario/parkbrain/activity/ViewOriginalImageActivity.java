/*
 * Shows one image full screen, using a shared-element transition from the tapped view. start puts
 * the url extra and requests a transition named "image". onCreate gives the PhotoView that same
 * name so the two views are matched. setupPhotoView loads the url with Glide and attaches gesture
 * handling. A tap slides the toolbar away or back, and the exit gesture or the toolbar's left
 * button goes back.
 */
package com.dradario.parkbrain.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradario.library.statusbar.StatusBarHelper;
import com.dradario.library.util.ResourceUtils;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.widget.photoview.PhotoView;
import com.dradario.parkbrain.widget.photoview.PhotoViewAttacher;

/**
 * 查看原图
 */
public class ViewOriginalImageActivity extends AppCompatActivity {

	private PhotoView photoView;
	private PhotoViewAttacher photoViewAttacher;
	private FrameLayout toolbar;
	private boolean toolbarVisible = true;

	public static void start(Activity activity, View photoView, String url) {
		Intent intent = new Intent(activity, ViewOriginalImageActivity.class);
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, photoView, "image");
		intent.putExtra("url", url);

		// If the transition options are rejected with IllegalArgumentException, the screen is
		// opened without the animation instead.
		try {
			ActivityCompat.startActivity(activity, intent, options.toBundle());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_view);
		setStatusBarColor();
		photoView = (PhotoView) findViewById(R.id.original_image);
		toolbar = (FrameLayout) findViewById(R.id.rl_toolbar);

		ViewCompat.setTransitionName(photoView, "image");
		setupToolbar();
		setupPhotoView();
	}

	protected void setupPhotoView() {

		// Reads the url extra that start puts, so this screen relies on being opened through
		// start.
		Glide.with(photoView.getContext()).load(getIntent().getExtras().getString("url")).into(photoView);
		photoViewAttacher = new PhotoViewAttacher(photoView);
		photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				toggleToolbar();
			}
		});
		photoViewAttacher.setOnPhotoExitListener(new PhotoViewAttacher.OnPhotoExitListener() {

			@Override
			public void onExitCancel() {

			}

			@Override
			public void onExit(View view, float x, float y) {
				onBackPressed();
			}
		});
		photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		photoViewAttacher.update();

	}

	protected void setupToolbar() {
		toolbar.setBackgroundResource(R.color.transparent);

		TextView tv = (TextView) toolbar.findViewById(R.id.tvTitle);
		tv.setText("预览");
		tv.setTextColor(Color.WHITE);
		toolbar.findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected void toggleToolbar() {
		ObjectAnimator anim;
		// Slides by the toolbar's current height, from 0 to minus the height to hide it and back
		// again to show it. The flag flips at once, so a tap during the animation starts the
		// opposite slide.
		if (toolbarVisible) {
			anim = ObjectAnimator.ofFloat(toolbar, "translationY", 0, -toolbar.getHeight());
		} else {
			anim = ObjectAnimator.ofFloat(toolbar, "translationY", -toolbar.getHeight(), 0);
		}
		anim.setInterpolator(new DecelerateInterpolator(2));
		anim.start();
		toolbarVisible = !toolbarVisible;
	}

	protected void setStatusBarColor() {
		StatusBarHelper.setColor(this, ResourceUtils.getColor(this, android.R.color.black));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the attacher created in setupPhotoView during onCreate.
		photoViewAttacher.cleanup();
	}
}
