/*
 * Lists the wallet's payment records page by page by overriding hooks of BaseRecyclerFragment.
 * fetchPage supplies each page, createViewHolder and bindViewHolder build and fill the rows, and
 * getEmptyMessage gives the text shown when there are no records. Each row shows a remark, a
 * formatted time and a signed, coloured amount.
 */
package com.dradario.parkbrain.frament;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dradario.library.util.ResourceUtils;
import com.dradario.library.views.ptr.listener.RefreshListener;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.frament.base.BaseRecyclerFragment;
import com.dradario.parkbrain.manage.util.DateFormatUtils;
import com.dradario.parkbrain.request.WalletReq;
import com.dradario.parkbrain.vo.PaymentRecordVo;

import java.util.List;

public class BillingDetailsFragment extends BaseRecyclerFragment<PaymentRecordVo> {

    @Override
    protected int getItemLayout() {
        return R.layout.item_balance_details;
    }

    @Override
    protected List<PaymentRecordVo> fetchPage(int page) {
        // The page index is passed straight to the wallet request, together with the page size
        // inherited from the base class.
        return WalletReq.getInstance().getPayRecords(getActivity(), page, getPageSize());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new BalanceHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, PaymentRecordVo item, int position) {
        BalanceHolder balanceHolder = (BalanceHolder) holder;
        // Returns before any view is set, so the row keeps the values from its previous binding.
        if (item == null) return;

        // A null or empty remark falls back to the text_null string, because TextUtils.isEmpty
        // treats both the same.
        balanceHolder.tvTradingChannels.setText(!TextUtils.isEmpty(item.remark) ? item.remark : getString(R.string.text_null));
        balanceHolder.tvTradingTime.setText(DateFormatUtils.formatIsoDateTime(item.paymentTime));

        // Types 0 and 2 get the plus prefix in main_blue, and type 1 gets the reduce prefix in
        // black. For example, type 1 with cost "12.50" shows the reduce string followed by 12.50.
        // Any other type leaves the amount text and colour from the row's previous binding.
        if (item.paymentType == 0) {
            balanceHolder.tvTradingAmount.setText(TextUtils.concat(getString(R.string.plus), item.cost));
            balanceHolder.tvTradingAmount.setTextColor(ResourceUtils.getColor(getActivity(), R.color.main_blue));
        } else if (1 == item.paymentType) {
            balanceHolder.tvTradingAmount.setText(TextUtils.concat(getString(R.string.reduce), item.cost));
            balanceHolder.tvTradingAmount.setTextColor(ResourceUtils.getColor(getActivity(), R.color.main_txt_color_black));
        } else if (2 == item.paymentType) {
            balanceHolder.tvTradingAmount.setText(TextUtils.concat(getString(R.string.plus), item.cost));
            balanceHolder.tvTradingAmount.setTextColor(ResourceUtils.getColor(getActivity(), R.color.main_blue));
        }
        // Only position 0 shows the divider; every other row uses GONE, so the divider takes no
        // space there.
        if (position == 0) {
            balanceHolder.divider.setVisibility(View.VISIBLE);
        } else {
            balanceHolder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExtraBind(RefreshListener listener, RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The constructor runs ButterKnife.bind, so the annotated fields are already set when
     * bindViewHolder first reads them.
     */
    class BalanceHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.tv_trading_channels)
        TextView tvTradingChannels;
        @Bind(R.id.tv_trading_time)
        TextView tvTradingTime;
        @Bind(R.id.tv_trading_amount)
        TextView tvTradingAmount;

        public BalanceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_billing_records);
    }
}
