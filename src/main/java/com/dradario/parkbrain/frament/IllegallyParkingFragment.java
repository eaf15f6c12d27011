/*
 * Searches illegal-parking tickets by a licence plate typed into seven one-character boxes through
 * a custom keyboard from KeyboardHelper. Focusing or touching a box points the keyboard at it.
 * Filling a box moves input to the next one, and pressing delete in an empty box steps back and
 * clears the previous box. The search button checks all seven boxes, joins them into plateNumber
 * and calls loadInBackground; fetchPage returns nothing until plateNumber is set. Rows reuse
 * ParkingArrearsFragment's binding, hide the arrears reason and add up to three ticket photos that
 * open full size when tapped.
 */
package com.dradario.parkbrain.frament;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.activity.ViewOriginalImageActivity;
import com.dradario.parkbrain.listener.SimpleTextWatcher;
import com.dradario.parkbrain.manage.util.KeyboardHelper;
import com.dradario.parkbrain.request.ParkingReq;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

import java.util.Collections;
import java.util.List;

/**
 * The fragment itself is the focus and touch listener for all seven plate boxes.
 */
public class IllegallyParkingFragment extends ParkingArrearsFragment implements View.OnFocusChangeListener, View.OnTouchListener {
    @Bind(R.id.ll_input_area)
    LinearLayout llInputArea;
    @Bind(R.id.tv_search_result)
    TextView tvSearchResult;
    @Bind(R.id.et_province)
    EditText etProvince;
    @Bind(R.id.et_city)
    EditText etCity;
    @Bind(R.id.et_num_one)
    EditText etNumOne;
    @Bind(R.id.et_num_two)
    EditText etNumTwo;
    @Bind(R.id.et_num_three)
    EditText etNumThree;
    @Bind(R.id.et_num_four)
    EditText etNumFour;
    @Bind(R.id.et_num_five)
    EditText etNumFive;
    /**
     * Null until a box is first activated, then rebound to whichever box is active; every use
     * checks for null.
     */
    private KeyboardHelper keyboard;
    /**
     * Set only by a search that passes validation. While it is null or empty, fetchPage returns an
     * empty list.
     */
    private String plateNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_illegally_parked;
    }

    @Override
    public void initView() {
        super.initView();
        setupPlateBoxListeners();
        // This runs after setupPlateBoxListeners, so any focus change it causes reaches
        // onFocusChange.
        llInputArea.requestFocus();
        addAutoAdvanceWatchers();
        // Pull-to-refresh stays off, and the result label and empty view stay hidden, until
        // showData turns them on.
        getRefreshLayout().setEnabled(false);
        tvSearchResult.setVisibility(View.INVISIBLE);
        getEmptyLayout().setVisibility(View.GONE);
    }

    /**
     * Left empty so nothing loads when the fragment becomes visible; the first load comes from a
     * search.
     */
    @Override
    protected void loadIfVisible() {
    }

    @Override
    public void showData() {
        // Turns on the refresh control and the result label before the base class shows the data.
        getRefreshLayout().setEnabled(true);
        tvSearchResult.setVisibility(View.VISIBLE);
        super.showData();
    }

    private void setupPlateBoxListeners() {
        etProvince.setOnFocusChangeListener(this);
        etCity.setOnFocusChangeListener(this);
        etNumOne.setOnFocusChangeListener(this);
        etNumTwo.setOnFocusChangeListener(this);
        etNumThree.setOnFocusChangeListener(this);
        etNumFour.setOnFocusChangeListener(this);
        etNumFive.setOnFocusChangeListener(this);

        etProvince.setOnTouchListener(this);
        etCity.setOnTouchListener(this);
        etNumOne.setOnTouchListener(this);
        etNumTwo.setOnTouchListener(this);
        etNumThree.setOnTouchListener(this);
        etNumFour.setOnTouchListener(this);
        etNumFive.setOnTouchListener(this);
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus opens the keyboard for that box. Once the helper exists, losing focus
        // clears the box's focus and suppresses the system keyboard again.
        if (hasFocus) {
            onFieldActivated(view);
        } else if (keyboard != null) {
            view.clearFocus();
            keyboard.disableSystemKeyboard();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A box that already has focus gets no new focus event, so a touch reopens the hidden
        // keyboard here. Returning false lets the box handle the touch as usual.
        if (keyboard != null && !keyboard.isKeyboardVisible()){
            onFieldActivated(view);
        }
        return false;
    }

    private void onFieldActivated(View view) {
        // The province box is bound with isPlateDigit false and the other six boxes with true;
        // views with any other id are ignored.
        switch (view.getId()) {
            case R.id.et_province:
                showKeyboard((EditText) view, false);
                break;
            case R.id.et_city:
            case R.id.et_num_one:
            case R.id.et_num_two:
            case R.id.et_num_three:
            case R.id.et_num_four:
            case R.id.et_num_five:
                showKeyboard((EditText) view, true);
                break;
        }
    }

    /**
     * The helper is created on first use, with a callback that moves back when delete is pressed
     * in an empty box, and is then rebound to this box. requestFocus can re-enter this method
     * through onFocusChange, in which case the outer call binds the same box a second time.
     */
    private void showKeyboard(final EditText editText, boolean isPlateDigit) {
        editText.requestFocus();
        if (keyboard == null) {
            keyboard = new KeyboardHelper(getActivity(), editText, new KeyboardHelper.OnEmptyDeleteListener() {
                @Override
                public void onEmptyDelete(int id) {
                    moveFocusBack(id);
                }
            });
        }
        keyboard.bindEditText(editText, isPlateDigit);
        keyboard.disableSystemKeyboard();
    }

    /**
     * A box whose length becomes 1 opens the keyboard on the next box. For example, typing into
     * etNumTwo moves input to etNumThree. etNumFive has no watcher, so it is the last box, and a
     * deletion that leaves a box empty does not advance.
     */
    private void addAutoAdvanceWatchers() {
        etProvince.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (1 == s.length()) {
                    showKeyboard(etCity, true);
                }
            }
        });
        etCity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (1 == s.length()) {
                    showKeyboard(etNumOne, true);
                }
            }
        });
        etNumOne.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (1 == s.length()) {
                    showKeyboard(etNumTwo, true);
                }
            }
        });
        etNumTwo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (1 == s.length()) {
                    showKeyboard(etNumThree, true);
                }
            }
        });
        etNumThree.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (1 == s.length()) {
                    showKeyboard(etNumFour, true);
                }
            }
        });
        etNumFour.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (1 == s.length()) {
                    showKeyboard(etNumFive, true);
                }
            }
        });
    }

    /**
     * On delete in an empty box, focus moves to the previous box and that box is cleared, so one
     * press steps back and also erases the earlier character. Clearing leaves length 0, so the
     * advance watchers stay quiet. The province box has no predecessor and is not handled.
     */
    private void moveFocusBack(int viewId) {
        if (viewId == etNumFive.getId()) {
            etNumFour.requestFocus();
            etNumFour.setText("");
        } else if (viewId == etNumFour.getId()) {
            etNumThree.requestFocus();
            etNumThree.setText("");
        } else if (viewId == etNumThree.getId()) {
            etNumTwo.requestFocus();
            etNumTwo.setText("");
        } else if (viewId == etNumTwo.getId()) {
            etNumOne.requestFocus();
            etNumOne.setText("");
        } else if (viewId == etNumOne.getId()) {
            etCity.requestFocus();
            etCity.setText("");
        } else if (viewId == etCity.getId()) {
            etProvince.requestFocus();
            etProvince.setText("");
        }
    }

    @Override
    protected List<ParkingRecordsVo> fetchPage(int page) {
        return TextUtils.isEmpty(plateNumber) ? Collections.<ParkingRecordsVo>emptyList() :
                ParkingReq.getInstance().getIllegalParkingRecords(getActivity(), plateNumber, page, getPageSize());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new IllegallyParkingHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, ParkingRecordsVo itemData, int position) {
        IllegallyParkingHolder holder = (IllegallyParkingHolder) viewHolder;
        holder.tvArrearsReason.setVisibility(View.GONE);
        super.bindViewHolder(holder, itemData, position);
        // A recycled row is emptied first, so slots this ticket lacks show no earlier photo or URL.
        for (ImageView slot : new ImageView[]{holder.ivPictureOne, holder.ivPictureTwo, holder.ivPictureThree}) {
            Glide.clear(slot);
            slot.setTag(R.id.glide_tag, null);
        }

        if (itemData == null) return;

        List<ParkingRecordsVo.TicketImageVo> imageVoList = itemData.imageList;
        // Without photos, all three slots stay empty from the reset above.
        if (imageVoList == null || imageVoList.isEmpty()) return;
        // The cases fall through on purpose. Size 3 loads indexes 2, 1 and 0; size 2 loads 1 and
        // 0. The glide_tag keeps the URL for the click handler, and lists longer than three show
        // their first three.
        switch (Math.min(imageVoList.size(), 3)) {
            case 3:
                Glide.with(getActivity()).load(imageVoList.get(2).imageUrl).into(holder.ivPictureThree);
                holder.ivPictureThree.setTag(R.id.glide_tag, imageVoList.get(2).imageUrl);
            case 2:
                Glide.with(getActivity()).load(imageVoList.get(1).imageUrl).into(holder.ivPictureTwo);
                holder.ivPictureTwo.setTag(R.id.glide_tag, imageVoList.get(1).imageUrl);
            case 1:
                Glide.with(getActivity()).load(imageVoList.get(0).imageUrl).into(holder.ivPictureOne);
                holder.ivPictureOne.setTag(R.id.glide_tag, imageVoList.get(0).imageUrl);
        }
    }

    @OnClick(R.id.btn_search)
    void onSearchClick() {
        // The keyboard is closed before validation, so it closes even when validation then fails.
        if (keyboard != null) {
            keyboard.disableSystemKeyboard();
            keyboard.hideKeyboard();
        }

        validateAndSearch();
    }

    private void validateAndSearch() {
        // All seven boxes must be non-empty; otherwise a toast asks for the full plate and
        // plateNumber keeps its earlier value. For example, boxes P, C, 1, 2, 3, 4, 5 are joined
        // into "PC12345", and loadInBackground then loads pages for that plate.
        if (TextUtils.isEmpty(etProvince.getText())
                || TextUtils.isEmpty(etCity.getText())
                || TextUtils.isEmpty(etNumOne.getText())
                || TextUtils.isEmpty(etNumTwo.getText())
                || TextUtils.isEmpty(etNumThree.getText())
                || TextUtils.isEmpty(etNumFour.getText())
                || TextUtils.isEmpty(etNumFive.getText())){
            showToastRes(R.string.input_full_license_plate);
            return;
        }

        plateNumber = TextUtils.concat(etProvince.getText()
                , etCity.getText()
                , etNumOne.getText()
                , etNumTwo.getText()
                , etNumThree.getText()
                , etNumFour.getText()
                , etNumFive.getText()).toString();
        loadInBackground();
    }

    @Override
    public boolean interceptBackPress() {
        // While the custom keyboard is visible, a back press only closes it and is consumed by
        // returning true; otherwise the base class decides.
        if (keyboard != null && keyboard.isKeyboardVisible()) {
            keyboard.disableSystemKeyboard();
            keyboard.hideKeyboard();
            return true;
        }

        return super.interceptBackPress();
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_illegally_parking);
    }

    /**
     * All three photo slots share imageClickListener. That field is initialized with the fragment,
     * so it is already set before any holder is constructed.
     */
    protected class IllegallyParkingHolder extends ParkingArrearsHolder {

        @Bind(R.id.iv_picture_one)
        ImageView ivPictureOne;
        @Bind(R.id.iv_picture_two)
        ImageView ivPictureTwo;
        @Bind(R.id.iv_picture_three)
        ImageView ivPictureThree;

        public IllegallyParkingHolder(View itemView) {
            super(itemView);
            ivPictureOne.setOnClickListener(imageClickListener);
            ivPictureTwo.setOnClickListener(imageClickListener);
            ivPictureThree.setOnClickListener(imageClickListener);
        }
    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Slots with no stored URL, such as those emptied by the reset in bindViewHolder,
            // ignore taps. Otherwise the full image opens, with the tapped view passed along.
            String tag = (String) v.getTag(R.id.glide_tag);
            if (TextUtils.isEmpty(tag)) return;

            ViewOriginalImageActivity.start(getActivity(), v, tag);
        }
    };
}
