/*
 * Drives an on-screen KeyboardView with two custom layouts, loaded from
 * R.xml.province_abbreviation and R.xml.number_or_letters, typing into a bound EditText. Key
 * presses go through keyListener: the shift code toggles layouts, the cancel code deletes before
 * the cursor, and any other code is inserted as a character. Once the field holds exactly one
 * Chinese character it switches to numberKeyboard. Deleting while one character is left switches
 * back to provinceKeyboard. bindEditText retargets the keys and picks the layout, and
 * disableSystemKeyboard keeps the system input method from showing.
 */
package com.dradario.parkbrain.manage.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dradario.parkbrain.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardHelper {
    private Context context;
    private Activity activity;
    private Keyboard provinceKeyboard;
    private Keyboard numberKeyboard;
    private KeyboardView keyboardView;
    private EditText editText;
    /**
     * Tracks which layout is shown. It starts true to match the constructor's
     * setKeyboard(provinceKeyboard), and every layout change updates it.
     */
    private boolean useProvinceKeyboard = true;
    /**
     * Told the id of the bound field when delete is pressed while that field is empty.
     */
    private KeyboardHelper.OnEmptyDeleteListener callback;
    /**
     * Matches one character in U+4E00 to U+9FA5. String.matches needs the whole text to match, so
     * only a field holding exactly one such character qualifies.
     */
    private String chinesePattern = "[\\u4e00-\\u9fa5]";

    public interface OnEmptyDeleteListener {
        void onEmptyDelete(int id);
    }
    
    private OnKeyboardActionListener keyListener = new OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Reads whichever EditText is bound at the time of the key press, so bindEditText
            // takes effect from the next key.
            Editable editable = editText.getText();
            // Deletion and insertion both work at the selection start; a selected range is not
            // replaced.
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // 切换键盘
                toggleKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // delete key of the custom keyboard layouts
                if (editable != null && editable.length() > 0) {
                    // 省份简写始终要用省份键盘进行切换
                    if (editable.length() == 1) {
                        // This runs before the delete and whether or not anything is removed. When
                        // the only character is deleted the field is empty, and provinceKeyboard
                        // is shown for the first character again.
                        switchKeyboard(false);
                    }
                    // With the cursor at 0 there is nothing before it, so no text is removed,
                    // although the layout may still have switched.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                } else {
                    // On an empty field the delete edits nothing and is passed on with the field's
                    // id instead.
                    if (callback != null) {
                        callback.onEmptyDelete(editText.getId());
                    }
                }
            } else {
                // The key code is cast straight to a char, so each key's code in the layout XML
                // must be the UTF-16 value of the character it types.
                editable.insert(start, Character.toString((char) primaryCode));
                // Checked on the whole text after insertion, so this fires when a Chinese
                // character goes into an empty field. Typing one into longer text does not switch
                // layouts.
                if (editText.getText().toString().matches(chinesePattern)) {
                    switchKeyboard(true);
                }
            }
        }
        
        @Override
        public void onPress(int primaryCode) {
        }
        
        @Override
        public void onRelease(int primaryCode) {
        }
        
        @Override
        public void onText(CharSequence text) {
        }
        
        @Override
        public void swipeUp() {
        }
        
        @Override
        public void swipeRight() {
        }
        
        @Override
        public void swipeLeft() {
        }
        
        @Override
        public void swipeDown() {
        }
    };
    
    /**
     * Requires the activity's layout to contain a KeyboardView with id keyboard_view, which is
     * looked up once here. provinceKeyboard is shown first, key previews are off, and visibility
     * is left as the layout sets it.
     */
    public KeyboardHelper(Activity activity, EditText editText, KeyboardHelper.OnEmptyDeleteListener callback) {
        this.activity = activity;
        this.context = activity;
        this.editText = editText;
        
        provinceKeyboard = new Keyboard(context, R.xml.province_abbreviation);
        numberKeyboard = new Keyboard(context, R.xml.number_or_letters);
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
        this.callback = callback;
    }
    
    /**
     * Called for the shift key. It flips both the shown layout and useProvinceKeyboard.
     */
    public void toggleKeyboard() {
        if (useProvinceKeyboard) {
            keyboardView.setKeyboard(numberKeyboard);
        } else {
            keyboardView.setKeyboard(provinceKeyboard);
        }
        useProvinceKeyboard = !useProvinceKeyboard;
    }
    
    /**
     * true selects numberKeyboard and false selects provinceKeyboard. useProvinceKeyboard is kept
     * in step, so the shift key then flips from the layout shown.
     */
    public void switchKeyboard(boolean useNumberKeyboard) {
        if (useNumberKeyboard) {
            keyboardView.setKeyboard(numberKeyboard);
        } else {
            keyboardView.setKeyboard(provinceKeyboard);
        }
        useProvinceKeyboard = !useNumberKeyboard;
    }

    public boolean isKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Changes only GONE or INVISIBLE to VISIBLE.
     */
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The layout follows useNumberKeyboard, not the field's content, so a caller binding a field
     * that already has text must pass the matching flag. The keyboard is then made visible.
     */
    public void bindEditText(EditText editText, boolean useNumberKeyboard) {
        if (this.editText != editText) {
            this.editText = editText;
        }
        switchKeyboard(useNumberKeyboard);
        showKeyboard();
    }
    
    /**
     * Uses GONE, so the view takes no layout space while hidden.
     */
    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Hides the system soft keyboard for the window. It also stops the input method from showing
     * on focus for the field bound at the time of the call; fields bound later are not changed by
     * this call.
     */
    public void disableSystemKeyboard() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 先判断属性
        int sdkInt = Build.VERSION.SDK_INT;
        String methodName = null;
        // JELLY_BEAN is API 16 and ICE_CREAM_SANDWICH is API 14. Each range tries a different
        // method name, and below 14 no name is chosen.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        // Below API 14, and when the reflective lookup finds no method, TYPE_NULL is set instead
        // of calling a focus method.
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method = null;
            try {
                // getMethod searches public methods, including those EditText inherits from
                // TextView. Invoking with false tells the field not to show the soft input when
                // focused.
                method = cls.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
