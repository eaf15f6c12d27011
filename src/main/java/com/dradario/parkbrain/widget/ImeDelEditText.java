/*
 * Sends delete presses to OnDeleteListener along two paths: onKeyDown for hardware keys, and a
 * wrapper around the soft keyboard's InputConnection. Without a listener, both paths fall through
 * to normal EditText deletion.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 能监听删除键的输入框：软键盘（经 InputConnection）和硬键盘的删除键都会回调 OnDeleteListener。
 * 设置了监听时删除键由监听处理，输入框自身的文字不被删除。
 */
public class ImeDelEditText extends EditText {

    private OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete();
    }

    public ImeDelEditText(Context context) {
        super(context);
    }

    public ImeDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        // super may return null when the view takes no input, and then there is nothing to wrap.
        return target == null ? null : new DeleteInputConnection(target);
    }

    /**
     * 硬键盘的删除键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteListener != null) {
            deleteListener.onDelete();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Soft keyboards either send a KEYCODE_DEL event or delete one character before the cursor.
     * Both become one onDelete; the key up is consumed with its down.
     */
    private class DeleteInputConnection extends InputConnectionWrapper {

        DeleteInputConnection(InputConnection target) {
            // true makes the wrapper mutable, so its target can be replaced later.
            super(target, true);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && deleteListener != null) {
                // Both the down and the up are consumed, so the event never reaches onKeyDown and
                // the listener fires once per press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteListener.onDelete();
                }
                return true;
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a one-character delete before the cursor counts; any other lengths, e.g. 2 and
            // 0 or 0 and 1, still edit the text.
            if (beforeLength == 1 && afterLength == 0 && deleteListener != null) {
                deleteListener.onDelete();
                return true;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
