/*
 * Adds a custom toolbar on top of the analytics base: a bound title, a left back button, optional
 * right text and icon, and R.id.container as the container id. The toolbar becomes the support
 * action bar with its built-in title hidden, so titles go only through tvTitle. Clicks go to empty
 * hooks, except back, which finishes by default. setupToolbar runs from initContentContainer right
 * after binding, and the right-side listeners are attached in onViewReady.
 */
package com.dradario.parkbrain.activity.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dradario.parkbrain.R;

public abstract class BaseToolbarActivity extends BaseAnalyticsActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @Bind(R.id.iv_right)
    ImageView ivRight;


    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Bind(R.id.llLeft)
    LinearLayout llLeft;

    @Nullable
    @Bind(R.id.llRight)
    LinearLayout llRight;

    @Nullable
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @Nullable
    @Bind(R.id.right_txt)
    TextView rightTxt;
    @Bind(R.id.iv_left)
    ImageView ivLeft;

    @Override
    protected void initContentContainer() {
        // Hooked here because BaseActivity calls initContentContainer right after
        // ButterKnife.bind, so the toolbar field is already filled.
        super.initContentContainer();
        setupToolbar();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The null checks cover layouts that lack the optional right views.
        if (null != ivRight) {
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightIconClick();
                }
            });
        }
        if (null != rightTxt) {
            rightTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightTextClick();
                }
            });
        }
    }

    protected void setupToolbar() {
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            // Hiding the action bar's own title leaves tvTitle as the only title shown.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onToolbarClick();
                }
            });
        }
    }

    /**
     * The binder calls these package-private methods from its click listeners. The annotations
     * match those bindings.
     */
    @OnClick(R.id.llLeft)
    void bindOnClickBack() {
        onBackClick();
    }

    @Nullable
    @OnClick(R.id.llCenter)
    void bindOnClickTitle() {
        onTitleClick();
    }

    protected void onToolbarClick() {

    }

    /**
     * Reached from the left container through bindOnClickBack. The default closes the screen.
     */
    protected void onBackClick() {
        finish();
    }

    /**
     * INVISIBLE keeps the button's space, so the title does not shift. Calling this while already
     * hidden changes nothing.
     */
    public void hideLeftButton() {
        if (null != llLeft) {
            boolean isInvisible = llLeft.getVisibility() == View.INVISIBLE;
            if (!isInvisible) {
                llLeft.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showLeftButton() {
        if (null != llLeft) {
            boolean isVisible = llLeft.getVisibility() == View.VISIBLE;
            if (!isVisible) {
                llLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id, even when tvTitle exists.
     */
    public void setTitleRes(@StringRes int titleRes) {
        if (null != tvTitle) {
            tvTitle.setText(getResources().getString(titleRes));
        }
    }

    public void setTitleText(@NonNull String title) {
        // An empty title is ignored and the previous text stays.
        if (null != tvTitle&&!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }


    protected void onTitleClick() {

    }

    protected void onRightTextClick() {

    }

    protected void onRightIconClick() {

    }

    /**
     * 显示右侧文字
     *
     */
    public void showRightText() {
        if (null != rightTxt) {
            rightTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧文字
     *
     * @param textRes
     */
    public void setRightText(@StringRes int textRes) {

        // Makes the text visible before filling it, so a single call both shows and sets the right
        // text.
        if (null != rightTxt) {
            showRightText();
            rightTxt.setText(getResources().getString(textRes));
        }
    }

    @Override
    protected int getContainerId() {
        // Replaces BaseActivity's default of 0.
        return R.id.container;
    }
}
