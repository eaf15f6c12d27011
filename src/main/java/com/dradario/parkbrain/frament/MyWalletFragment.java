/*
 * Shows the wallet: the balance, the experience gold with its validity date, a three-column grid
 * of recharge amounts with one amount selected, and a recharge button. Each resume first fills the
 * views from locally stored values and then asks the server for user info, whose reply replaces
 * them. onResponse tells requests apart by code. Code 6 is a recharge, and its reply goes to
 * WxPayManager to start payment; code 8 is user info, which is saved through UserManager and
 * displayed. The amount adapter is built in initView, before the recharge listener can read it.
 */
package com.dradario.parkbrain.frament;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.frament.base.BaseLoadingFragment;
import com.dradario.parkbrain.listener.DebouncedClickListener;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.manage.WxPayManager;
import com.dradario.parkbrain.manage.util.DateFormatUtils;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.UserReq;
import com.dradario.parkbrain.request.WalletReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.WxPayResp;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.UserVo;
import com.dradario.parkbrain.widget.MultiSizeTextView;
import com.dradario.parkbrain.widget.QuestionAnswerPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * 钱包Fragment
 */
public class MyWalletFragment extends BaseLoadingFragment {
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_experience_gold)
    TextView tvExperienceGold;
    @Bind(R.id.rv_recharge_amount)
    RecyclerView rvRechargeAmount;
    @Bind(R.id.btn_to_recharge)
    TextView btnToRecharge;
    @Bind(R.id.tv_valid)
    TextView tvValidDate;

    /**
     * Created by setupAmountGrid during initView and read by the recharge button's listener each
     * time it is clicked.
     */
    private AmountAdapter amountAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_wallet;
    }

    @Override
    protected void initView() {
        super.initView();
        setupAmountGrid();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached values appear at once. The user-info reply (code 8) overwrites them when it
        // arrives, so the screen is refreshed on every return to it.
        showLocalUserInfo();
        requestUserInfo();
    }

    public void showLocalUserInfo(){// 显示本地保存的用户信息
        tvBalance.setText(TextUtils.concat(DriverPreferences.getInstance(getActivity()).getUserBalance(), getString(R.string.rmb_unit)));
        tvExperienceGold.setText(TextUtils.concat(DriverPreferences.getInstance(getActivity()).getExperienceGold(), getString(R.string.rmb_unit)));
        // The stored date must be a numeric string, since it is parsed as a long for
        // DateFormatUtils.formatDate; an empty string hides the validity line.
        String experienceGoldDate = DriverPreferences.getInstance(getActivity()).getExperienceGoldDate();
        if (!TextUtils.isEmpty(experienceGoldDate)) {
            tvValidDate.setVisibility(View.VISIBLE);
            tvValidDate.setText(String.format(getString(R.string.valid_period_prompt), DateFormatUtils.formatDate(Long.parseLong(experienceGoldDate))));
        } else {
            tvValidDate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        btnToRecharge.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Login is checked before the amount. With no user id, a toast asks the user to
                // log in again and no request is sent; otherwise the selected amount goes out
                // under request code 6.
                String userId = UserManager.getInstance(getActivity()).getUserId();
                if (TextUtils.isEmpty(userId)) {
                    showToastRes(R.string.please_login_again);
                } else if (TextUtils.isEmpty(amountAdapter.getSelectedAmount())) {
                    // selectedPosition starts at 0, so the first amount counts as selected from
                    // the start; this toast appears when the selected entry itself is empty.
                    showToastRes(R.string.please_select_amount);
                } else {
                    WalletReq.getInstance().toRecharge(MyWalletFragment.this, 6, userId, amountAdapter.getSelectedAmount());
                }
            }
        });
    }

    /**
     * 请求用户信息（包含实时余额）
     */
    public void requestUserInfo() {
        // The reply reaches onResponse under code 8, where it is saved and shown.
        UserReq.getInstance().getUserInfo(this, 8);
    }

    private void setupAmountGrid() {
        // Three columns, so six amounts, for example, fill two rows.
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
        rvRechargeAmount.setLayoutManager(glm);
        amountAdapter = new AmountAdapter(getActivity());
        // The array must hold at least one entry, because getSelectedAmount reads index 0 before
        // any tap. The adapter copies the values into its own list.
        amountAdapter.setAmounts(Arrays.asList(getResources().getStringArray(R.array.recharge_amount)));
        rvRechargeAmount.setAdapter(amountAdapter);
    }

    @Override
    public void onResponse(int requestCode, Result result, Response<? extends BaseResp> resp) {
        // Any exception while handling a reply, such as a failed cast, is printed and swallowed,
        // and the views stay as they were up to that point.
        try {
            if (6 == requestCode) {
                if (ResponseHelper.checkResponse(getActivity(), resp)) {
                    // A code-6 reply body must carry WxPayResp.WxData, which WxPayManager uses to
                    // start the payment.
                    WxPayResp.WxData data = (WxPayResp.WxData) resp.body().data;
                    WxPayManager.getInstance(getActivity()).pay(data);
                }
            } else if (8 == requestCode) {
                if (ResponseHelper.checkResponse(getActivity(), resp)) {
                    UserVo userVo = (UserVo) resp.body().data;
                    // A reply with no user leaves both the stored user and the views unchanged.
                    if (userVo != null) {
                        UserManager.getInstance(getActivity()).saveUser(userVo);
                        showUserInfo(userVo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUserInfo(UserVo userVo) {
        // An empty balance shows the default_amount text rather than a bare currency unit; the
        // gold below follows the same rule.
        if (!TextUtils.isEmpty(userVo.balance)) {
            tvBalance.setText(TextUtils.concat(userVo.balance, getString(R.string.rmb_unit)));
        } else {
            tvBalance.setText(R.string.default_amount);
        }
        if (!TextUtils.isEmpty(userVo.experiencGold)) {
            tvExperienceGold.setText(TextUtils.concat(userVo.experiencGold, getString(R.string.rmb_unit)));
        } else {
            tvExperienceGold.setText(R.string.default_amount);
        }
        // Must be numeric when given. If parsing fails, onResponse catches it after balance and gold
        // are already set. None, zero or a negative value hides the validity line.
        long goldValidityDate = TextUtils.isEmpty(userVo.goldValidityDate) ? 0 : Long.parseLong(userVo.goldValidityDate);
        if (goldValidityDate > 0) {
            tvValidDate.setVisibility(View.VISIBLE);
            tvValidDate.setText(String.format(getString(R.string.valid_period_prompt), DateFormatUtils.formatDate(goldValidityDate)));
        } else {
            tvValidDate.setVisibility(View.GONE);
        }
    }

    /**
     * 什么是余额
     */
    @OnClick(R.id.tv_about_balance)
    void aboutBalance() {
        showAboutDialog(R.string.what_is_balance, R.string.balance_answer);
    }

    /**
     * 什么是体验金
     */
    @OnClick(R.id.tv_about_gold)
    void aboutExperienceGold() {
        showAboutDialog(R.string.what_is_experience_gold, R.string.experience_gold_answer);
    }

    private void showAboutDialog(int question, int answer) {
        new QuestionAnswerPopup(getActivity())
                .setQuestion(question)
                .setAnswer(answer)
                .show();
    }

    /**
     * A single-choice grid of amount strings. selectedPosition indexes amounts and starts at 0, so
     * the first amount stays selected until a cell is tapped.
     */
    class AmountAdapter extends RecyclerView.Adapter {
        private int selectedPosition = 0;
        private Context context;
        private List<String> amounts;

        public AmountAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returns null before setAmounts has run. setAmounts does not reset selectedPosition, so a
         * replacement list must be longer than the current selection index, or get throws.
         */
        public String getSelectedAmount() {
            return amounts != null ? amounts.get(selectedPosition) : null;
        }

        public void setAmounts(List<String> amounts) {
            // The adapter keeps its own list and fills it with a copy of the given entries, so
            // later changes to the caller's list do not reach it.
            if (this.amounts == null) {
                this.amounts = new ArrayList<>();
            }
            this.amounts.clear();
            this.amounts.addAll(amounts);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAmountHolder(parent, viewType);
        }

        public AmountHolder createAmountHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_amount_grid, parent, false);
            return new AmountHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAmountHolder((AmountHolder) holder, position);
        }

        public void bindAmountHolder(AmountHolder holder, final int position) {
            String amount = amounts.get(position);
            holder.tvAmount.setCenterText(amount);
            holder.tvAmount.setAfterText(getResources().getString(R.string.rmb_unit));
            holder.itemView.setTag(amount);
            // The listener captures the position from this bind. A tap makes that position the
            // selection and rebinds every row, so each row recomputes its selected state below.
            // For example, tapping the third cell sets selectedPosition to 2, and only that cell
            // is drawn selected.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            holder.tvAmount.setSelected(selectedPosition == position);
        }

        @Override
        public int getItemCount() {
            return amounts != null ? amounts.size() : 0;
        }

        /**
         * ButterKnife.bind fills tvAmount from the item view when the holder is built.
         */
        class AmountHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_amount)
            MultiSizeTextView tvAmount;

            public AmountHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
