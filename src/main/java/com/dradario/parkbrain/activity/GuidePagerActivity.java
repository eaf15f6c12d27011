/*
 * Shows a three-page swipeable introduction, each page a LayoutFragment inflated from one guide
 * layout, with a parallax transform and an indicator that follows the pager. A start button
 * appears only while the last page is selected. Pressing it records that first use is over, opens
 * VerificationActivity and closes this screen. The pager and indicator are wired in
 * initContentContainer, and the page listener and click handler are added in onViewReady.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.dradario.library.statusbar.StatusBarHelper;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.base.BaseActivity;
import com.dradario.parkbrain.frament.LayoutFragment;
import com.dradario.parkbrain.listener.DebouncedClickListener;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.widget.EnlargedIndicator;
import com.dradario.parkbrain.widget.ParallaxPageTransformer;

/**
 * APP引导页
 */

public class GuidePagerActivity extends BaseActivity {
    @Bind(R.id.vp_pages)
    ViewPager vpPages;
    @Bind(R.id.ll_indicator)
    EnlargedIndicator llIndicator;
    @Bind(R.id.btn_get_started_now)
    TextView btnGetStartedNow;

    private PagerAdapter pagerAdapter;

    /**
     * With CLEAR_TOP, if a GuidePagerActivity is already in the task, the activities above it are
     * closed instead of a second copy being added.
     */
    public static void start(Activity fromActivity) {
        Intent intent = new Intent(fromActivity,GuidePagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_guide_pager;
    }

    @Override
    protected void initContentContainer() {
        super.initContentContainer();

        pagerAdapter = new GuidePageAdapter(getSupportFragmentManager());
        vpPages.setAdapter(pagerAdapter);
        vpPages.setPageTransformer(true,new ParallaxPageTransformer());
        llIndicator.setViewPager(vpPages);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        vpPages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages counted by getCount, so the button shows
                // only at the end of the guide and is hidden again when swiping back.
                if(position == 2){
                    btnGetStartedNow.setVisibility(View.VISIBLE);
                }else{
                    btnGetStartedNow.setVisibility(View.GONE);
                }
            }
        });

        btnGetStartedNow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The first-use flag is cleared before navigating, and finish() keeps this screen
                // off the back stack.
                DriverPreferences.getInstance(getHostActivity()).setFirstUse(false);
                VerificationActivity.start(getHostActivity(),false);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(vpPages != null){
            // Clearing listeners drops the anonymous page listener, which holds this activity. The
            // null check covers a pager that was never bound.
            vpPages.clearOnPageChangeListeners();
        }
        super.onDestroy();
    }

    @Override
    protected void applyStatusBarTint() {
        StatusBarHelper.applyTint(getHostActivity(),true);
    }

    private class GuidePageAdapter extends FragmentStatePagerAdapter{
        private final int[] pageLayouts = {
                R.layout.layout_guide_page_one,
                R.layout.layout_guide_page_two,
                R.layout.layout_guide_page_three
        };

        public GuidePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo keeps the index inside the three layouts; with getCount at 3, positions
            // 0, 1 and 2 map straight to pages one, two and three.
            return LayoutFragment.newInstance(pageLayouts[position % pageLayouts.length]);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
