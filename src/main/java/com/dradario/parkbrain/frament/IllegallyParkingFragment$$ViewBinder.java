/*
 * Binds the plate-search views of an IllegallyParkingFragment (the input area, the result label
 * and seven one-character plate boxes) and hooks the search button to onSearchClick. It extends
 * the base recycler fragment's binder: super.bind fills the inherited fields first, and
 * super.unbind clears them before this class's own fields are cleared. Every lookup is required,
 * so a layout missing one of these ids fails during bind with the quoted description.
 */
package com.dradario.parkbrain.frament;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.frament.base.BaseRecyclerFragment$$ViewBinder;

public class IllegallyParkingFragment$$ViewBinder<T extends IllegallyParkingFragment> extends BaseRecyclerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_input_area, "field 'llInputArea'");
    target.llInputArea = finder.castView(view, R.id.ll_input_area, "field 'llInputArea'");
    view = finder.findRequiredView(source, R.id.tv_search_result, "field 'tvSearchResult'");
    target.tvSearchResult = finder.castView(view, R.id.tv_search_result, "field 'tvSearchResult'");
    view = finder.findRequiredView(source, R.id.et_province, "field 'etProvince'");
    target.etProvince = finder.castView(view, R.id.et_province, "field 'etProvince'");
    view = finder.findRequiredView(source, R.id.et_city, "field 'etCity'");
    target.etCity = finder.castView(view, R.id.et_city, "field 'etCity'");
    view = finder.findRequiredView(source, R.id.et_num_one, "field 'etNumOne'");
    target.etNumOne = finder.castView(view, R.id.et_num_one, "field 'etNumOne'");
    view = finder.findRequiredView(source, R.id.et_num_two, "field 'etNumTwo'");
    target.etNumTwo = finder.castView(view, R.id.et_num_two, "field 'etNumTwo'");
    view = finder.findRequiredView(source, R.id.et_num_three, "field 'etNumThree'");
    target.etNumThree = finder.castView(view, R.id.et_num_three, "field 'etNumThree'");
    view = finder.findRequiredView(source, R.id.et_num_four, "field 'etNumFour'");
    target.etNumFour = finder.castView(view, R.id.et_num_four, "field 'etNumFour'");
    view = finder.findRequiredView(source, R.id.et_num_five, "field 'etNumFive'");
    target.etNumFive = finder.castView(view, R.id.et_num_five, "field 'etNumFive'");
    // The button is looked up but not stored. The description names the method, so a missing id
    // reports which handler could not be wired.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls onSearchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.llInputArea = null;
    target.tvSearchResult = null;
    target.etProvince = null;
    target.etCity = null;
    target.etNumOne = null;
    target.etNumTwo = null;
    target.etNumThree = null;
    target.etNumFour = null;
    target.etNumFive = null;
  }
}
