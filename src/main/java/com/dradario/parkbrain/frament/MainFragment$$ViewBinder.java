/*
 * Fills the view fields of a MainFragment from its inflated layout and later clears them. bind
 * looks up each required view by resource id in source, casts it to the field's type and stores it
 * on the target. The parking-rule view is looked up once and used both for its field and for a
 * click listener. unbind sets the same eight fields back to null, so they hold no views after it.
 */
package com.dradario.parkbrain.frament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.widget.SeriesNumberView;

public class MainFragment$$ViewBinder<T extends MainFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Each quoted description is used only in the error ButterKnife raises when the id is missing
    // from source or the view has a different type.
    target.mBerthNumber = ((SeriesNumberView)finder.castView((View)finder.findRequiredView(source, R.id.berth_number, "field 'mBerthNumber'"), R.id.berth_number, "field 'mBerthNumber'"));
    target.tvNumberTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_number_title, "field 'tvNumberTitle'"), R.id.tv_number_title, "field 'tvNumberTitle'"));
    target.tvForHelp = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_for_help, "field 'tvForHelp'"), R.id.tv_for_help, "field 'tvForHelp'"));
    // Kept in a local so the same instance receives both the field and the click listener, which
    // is why the description names both uses.
    View view = (View)finder.findRequiredView(source, R.id.tv_parking_rule, "field 'tvParkingRule' and method 'onParkingRuleClick'");
    target.tvParkingRule = ((TextView)finder.castView(view, R.id.tv_parking_rule, "field 'tvParkingRule'"));
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap reaches
    // onParkingRuleClick only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onParkingRuleClick();
      }
    });
    target.llBerthNumber = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_berth_number, "field 'llBerthNumber'"), R.id.ll_berth_number, "field 'llBerthNumber'"));
    target.ivCar = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_car, "field 'ivCar'"), R.id.iv_car, "field 'ivCar'"));
    target.ivPointRed = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_point_red, "field 'ivPointRed'"), R.id.iv_point_red, "field 'ivPointRed'"));
    target.ivTriangle = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_triangle, "field 'ivTriangle'"), R.id.iv_triangle, "field 'ivTriangle'"));
  }
  
  @Override
  public void unbind(T target)
  {
    // Dropping the references lets the views be collected after the fragment's view goes away; the
    // click listener set in bind is not removed here.
    target.mBerthNumber = null;
    target.tvNumberTitle = null;
    target.tvForHelp = null;
    target.tvParkingRule = null;
    target.llBerthNumber = null;
    target.ivCar = null;
    target.ivPointRed = null;
    target.ivTriangle = null;
  }
}
