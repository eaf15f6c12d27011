/*
 * Input row that shows a fixed number of single-character slots, such as a plate number. Slot 0 is
 * a real edit field and the other slots are plain text views; the numbers array holds the values,
 * and selectedIndex marks the slot that the next typed character fills. Typing goes through the
 * field's text watcher, which puts each new character into the selected slot and then resets the
 * field to slot 0's character, while deletes arrive through the field's delete callback. Each
 * typed change reselects the first empty slot and reports the joined text to a listener, which
 * also gets a completion call once every slot is full.
 */
package com.dradario.parkbrain.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradario.parkbrain.R;

/**
 * 包含多个控件（TextView）的输入View，每个控件显示一个字符。
 * 例:车牌号
 */
public class SeriesNumberView extends LinearLayout {
    /**
     * One entry per slot, null when the slot is empty; readAttributes sizes it to maxLength.
     */
    private String[] numbers;
    /**
     * Index 0 holds inputView itself, so the values and the views line up by slot.
     */
    private TextView[] digitViews;
    private ImeDelEditText inputView;

    private int textColor = Color.BLACK;
    private int textSize = 16;
    private int maxLength = 6;
    private int dividerMargin = 0;
    /**
     * Starts at -1; touching a slot, typing and deleting all change it.
     */
    private int selectedIndex = -1;
    private OnNumberChangedListener numberListener;

    public interface OnNumberChangedListener {
        void onChanged(String numbers);

        void onCompleted(String numbers);
    }

    private View.OnClickListener containerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            requestInputFocus();
        }
    };

    /**
     * Returns false so the touched view still handles the event itself; for example, the edit
     * field still gets focus and its cursor.
     */
    private View.OnTouchListener digitTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The tag is the slot index set in inflateViews; every slot needs one, or this cast
            // fails.
            selectIndex((int) view.getTag());
            return false;
        }
    };

    private ImeDelEditText.OnDeleteListener deleteListener = new ImeDelEditText.OnDeleteListener() {
        @Override
        public void onDelete() {
            // The loop acts only when selectedIndex is a valid slot; -1 or an index past the end
            // makes delete do nothing.
            for (int i = numbers.length - 1; i >= 0; i--) {
                if (i != selectedIndex) {
                    continue;
                } else {
                    // Example: with "AB" typed, slot 2 is selected and empty, so the index steps
                    // back to 1 and "B" is cleared, and slot 1 stays selected. On an empty slot 0
                    // the index drops to -1, nothing is cleared, and selectIndex moves it back to
                    // 0 when no text is left.
                    if (TextUtils.isEmpty(numbers[selectedIndex])) {
                        selectedIndex--;
                    }
                    if (selectedIndex >= 0) {
                        numbers[selectedIndex] = null;
                        digitViews[selectedIndex].setText(null);
                    }
                    selectIndex(selectedIndex);
                    // Reports directly rather than through notifyNumbersChanged, so the selection
                    // stays on the slot just handled instead of jumping to the first empty one.
                    if (numberListener != null) {
                        numberListener.onChanged(getNumbers());
                    }
                    break;
                }

            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int removeLength, int addCount) {
            if (charSequence == null) {
                return;
            }
            // Only lengths 1 and 2 are handled; an empty field or longer text, such as a paste,
            // changes nothing here.
            String inputText = charSequence.toString();
            // An empty field got its first character, which becomes slot 0; notifyNumbersChanged
            // then moves the selection to the first empty slot.
            if (inputText.length() == 1) {
                numbers[0] = inputText;

                notifyNumbersChanged();
                return;
            }
            if (inputText.length() == 2) {
                // Keeps only the character typed after slot 0's. Example: "A" in slot 0 plus
                // typing "B" gives "AB", and "B" goes to the selected slot. The watcher is detached
                // first: with slot 0 selected, that slot is the watched field itself.
                inputText = inputText.substring(1);
                inputView.removeTextChangedListener(this);
                // If selectedIndex matches no slot, nothing is stored, and the typed character is
                // lost when the field is reset below.
                for (int i = 0; i < numbers.length; i++) {
                    if (i != selectedIndex) {
                        continue;
                    } else {
                        numbers[i] = inputText;
                        digitViews[i].setText(inputText);
                        digitViews[i].setSelected(true);
                        notifyNumbersChanged();
                        break;
                    }
                }
                // The watcher stays detached while the field is reset to slot 0's character, or the
                // reset would re-enter onTextChanged as a length-1 change. The cursor goes after
                // that character so the next typed one lands at index 1.
                inputView.setText(numbers[0]);
                if (inputView.getText().length() >= 1) {
                    inputView.setSelection(1);
                }
                inputView.addTextChangedListener(this);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Deprecated
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only the key-down of the delete key is consumed and passed to deleteListener; other
            // keys go on to normal handling.
            boolean consume = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    deleteListener.onDelete();
                    consume = true;
                }
            }
            return consume;
        }
    };

    public SeriesNumberView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SeriesNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SeriesNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SeriesNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param context      上下文
     * @param attrs        参数
     * @param defStyleAttr 默认样式
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The order matters: readAttributes creates the numbers and digitViews arrays that
        // inflateViews fills.
        readAttributes(context, attrs, defStyleAttr);

        setupView(context);
    }

    /**
     * 读取参数
     *
     * @param context      上下文
     * @param attrs        参数
     * @param defStyleAttr 默认样式
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SeriesNumberView, defStyleAttr, 0);
        textColor = a.getColor(R.styleable.SeriesNumberView_snvTextColor, Color.BLACK);
        // In pixels, as the slots apply it; the default is 16sp.
        textSize = a.getDimensionPixelSize(R.styleable.SeriesNumberView_snvTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        context.getResources().getDisplayMetrics()));
        // This sets the slot count; a value below 1 leaves no room for slot 0, and inflateViews
        // then throws on digitViews[0].
        maxLength = a.getInt(R.styleable.SeriesNumberView_snvMaxLength, 6);
        // Used as the left margin of each slot after the first.
        dividerMargin = a.getDimensionPixelOffset(R.styleable.SeriesNumberView_snvDividerMargin, 0);
        a.recycle();

        numbers = new String[maxLength];
        digitViews = new TextView[maxLength];
    }

    /**
     * 设置视图
     *
     * @param context 上下文
     */
    private void setupView(Context context) {
        setShowDividers(SHOW_DIVIDER_NONE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        inflateViews(context);
    }

    /**
     * 创建所有控件
     *
     * @param context 上下文
     */
    private void inflateViews(Context context) {
        // 把控件加到当前的容器中
        LayoutInflater.from(context).inflate(R.layout.layout_series_number, this);

        inputView = (ImeDelEditText) findViewById(R.id.inputView);
        // setMaxEms caps the field's width in ems, not the length of its text.
        inputView.setMaxEms(maxLength);
        inputView.addTextChangedListener(textWatcher);
        inputView.setOnDeleteListener(deleteListener);
        inputView.setTextColor(textColor);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        inputView.setBackgroundResource(R.drawable.bg_view_border_normal);
        inputView.setOnTouchListener(digitTouchListener);

        // Tag 0 and digitViews[0] make the edit field slot 0 for both touch handling and value
        // lookups.
        inputView.setTag(0);
        digitViews[0] = inputView;

        // All created slots share one params object: zero width with weight 1 splits the remaining
        // width evenly.
        LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        params.setMargins(dividerMargin, 0, 0, 0);

        for (int i = 1; i < maxLength; i++) {
            TextView digitView = new TextView(getContext());
            digitView.setTextColor(textColor);
            digitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            digitView.setBackgroundResource(R.drawable.bg_view_border_normal);
            digitView.setGravity(Gravity.CENTER);
            digitView.setOnTouchListener(digitTouchListener);
            addView(digitView, params);

            digitView.setTag(i); // 用于判断那个数字被点击了
            digitViews[i] = digitView;
        }
        // A click on the row focuses the field and asks for the keyboard.
        setOnClickListener(containerClickListener);
    }

    /**
     * 数字被点击的时候
     *
     * @param index 下标
     */
    private void selectIndex(int index) {
        // With no text entered, any touch selects slot 0, so input cannot start in the middle of
        // the row.
        if (TextUtils.isEmpty(getNumbers())) {
            index = 0;
        }
        selectedIndex = index;
        for (int i = 0; i < numbers.length; i++) {
            if (index == i) {
                digitViews[i].setBackgroundResource(R.drawable.bg_view_border_selected);
                continue;
            }

            digitViews[i].setBackgroundResource(R.drawable.bg_view_border_normal);
        }
    }

    /**
     * 请求获取焦点去输入
     */
    private void requestInputFocus() {
        // The field is made focusable before focus is requested, so requestFocus can succeed.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 选择首个空的位置
     */
    private void selectFirstEmpty() {
        // If every slot is full, no slot is highlighted and selectedIndex keeps its old value.
        boolean hasSelected = false;
        for (int i = 0, length = numbers.length; i < length; i++) {
            if (TextUtils.isEmpty(numbers[i]) && !hasSelected) {
                hasSelected = true;
                selectedIndex = i;
                digitViews[i].setBackgroundResource(R.drawable.bg_view_border_selected);
            } else {
                digitViews[i].setBackgroundResource(R.drawable.bg_view_border_normal);
            }
        }
    }

    /**
     * 通知新增或删除事件
     */
    private void notifyNumbersChanged() {
        // The selection moves even when there is no listener; the listener calls, and hiding the
        // keyboard on completion, are then skipped.
        selectFirstEmpty();
        if (numberListener == null) {
            return;
        }
        String numbers = getNumbers();
        numberListener.onChanged(numbers);
        // Each slot holds one character, so full length means every slot is filled. Example: with
        // maxLength 6, the sixth character triggers onCompleted and hides the keyboard.
        if (numbers.length() == maxLength) {
            numberListener.onCompleted(numbers);
            // 隐藏键盘
            hideKeyboard();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable instanceState = super.onSaveInstanceState();

        Bundle state = new Bundle();
        state.putParcelable("instanceState", instanceState);
        // Only the slot contents are saved; the selection is worked out again on restore.
        state.putStringArray("numbers", numbers);

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // The saved array replaces the current one; getNumbers joins it before setNumbers
            // clears it, so the views are refilled from the saved characters.
            this.numbers = bundle.getStringArray("numbers");
            state = bundle.getParcelable("instanceState");

            // Detached so that writing slot 0's character back into the field does not run the
            // length-1 path and call the listener.
            inputView.removeTextChangedListener(textWatcher);

            // 重新设置进去
            setNumbers(getNumbers());

            inputView.addTextChangedListener(textWatcher);
        }
        // When a Bundle came in, super gets the parent state taken out of it rather than the
        // Bundle.
        super.onRestoreInstanceState(state);
    }

    /**
     * 设置输入框错误
     *
     * @param error 错误信息
     */
    private void setError(String error) {
        inputView.setError(error);
    }

    /**
     * 获取车牌
     *
     * @return 已输入的所有字符
     */
    public String getNumbers() {
        StringBuilder builder = new StringBuilder();
        // Null slots are skipped, so gaps close up: slots "A", null, "C" give "AC".
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] != null) {
                builder.append(numbers[i]);
            }
        }
        return builder.toString();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = null;
            // Clearing slot 0 fires the attached watcher with empty text, which it ignores.
            digitViews[i].setText(null);
        }
        selectFirstEmpty();
    }

    /**
     * 设置车牌号码
     *
     * @param string 车牌号码
     */
    public void setNumbers(String string) {
        clear();
        if (!TextUtils.isEmpty(string)) {
            char[] chars = string.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Characters past the slot count are dropped: "ABCDEFG" with 6 slots keeps
                // "ABCDEF".
                if (i < numbers.length) {
                    numbers[i] = "" + chars[i];
                    // For slot 0 this writes into the edit field, whose watcher, unless detached
                    // as in onRestoreInstanceState, stores the character again and calls
                    // notifyNumbersChanged, so the listener hears a change holding only the first
                    // character.
                    digitViews[i].setText(numbers[i]);
                }
            }
            selectFirstEmpty();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Needs the field's window token, which exists only while the view is attached to a
        // window.
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    /**
     * 设置长度改变监听
     *
     * @param listener 改变监听
     */
    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        // Only one listener is kept: a new one replaces the old, and null stops the notifications.
        this.numberListener = listener;
    }
}
