/*
 * Shows the stored user's avatar, name and phone. The switch-account button asks for confirmation
 * before starting VerificationActivity. The user is read once in initView, so changes made while
 * this view exists appear only when it is built again.
 */
package com.dradario.parkbrain.frament;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.VerificationActivity;
import com.dradario.parkbrain.frament.base.BaseLoadingFragment;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.manage.util.DialogUtils;
import com.dradario.parkbrain.vo.UserVo;

/**
 * 设置Fragment
 */
public class SettingsFragment extends BaseLoadingFragment {
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initView() {
        super.initView();
        UserVo userVo = UserManager.getInstance(getActivity()).loadUser();
        // With no stored user, or with an empty field, the affected views keep whatever the layout
        // gives them; a non-empty avatar is loaded with Glide.
        if (userVo != null) {
            if (!TextUtils.isEmpty(userVo.avatar)) {
                Glide.with(getActivity()).load(userVo.avatar).into(ivAvatar);
            }
            if (!TextUtils.isEmpty(userVo.truename)) {
                tvName.setText(userVo.truename);
            }
            if (!TextUtils.isEmpty(userVo.phone)) {
                tvMobile.setText(userVo.phone);
            }
        }
    }

    /**
     * 切换账号
     */
    @OnClick(R.id.btn_switch_account)
    void onSwitchAccountClick() {
        DialogUtils.showConfirmDialogRes(getActivity(), R.string.exit_prompt, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                switchAccount();
            }

            // Cancelling does nothing, so the current account is kept.
            @Override
            public void onCancel() {

            }
        });
    }

    private void switchAccount() {
        VerificationActivity.start(getActivity(), true);
    }


}
