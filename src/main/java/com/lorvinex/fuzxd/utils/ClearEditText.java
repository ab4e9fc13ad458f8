/*
 * EditText that shows a clear icon in its right compound-drawable slot while it holds text, and
 * empties itself when that icon is tapped. It listens to its own focus and text changes to toggle
 * the icon. It forwards each text callback to an optional external listener. On construction it
 * also sets single-line text input with the Done action and no suggestions.
 */
package com.lorvinex.fuzxd.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.lorvinex.fuzxd.R;

/**
 *     自定义 清除 EditText
 *     有文字时在右侧显示"一键清空按钮", 点击即清空
 */

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearIcon;
    private OnTextChangedListener onTextChangedListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        try {
            // Index 2 is the right drawable (left, top, right, bottom). A drawable given in XML is
            // kept, and otherwise the bundled edit_clear is used.
            mClearIcon = getCompoundDrawables()[2];
            if (mClearIcon == null) {
                mClearIcon = ContextCompat.getDrawable(context, R.drawable.edit_clear);
            }
            if (mClearIcon != null) {
                // setCompoundDrawables needs explicit bounds, so the intrinsic size is set once
                // here.
                mClearIcon.setBounds(0, 0, mClearIcon.getIntrinsicWidth(), mClearIcon.getIntrinsicHeight());
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setSelectAllOnFocus(true);

    }

    private void setClearIconVisible(boolean visible) {
        try {
            Drawable right = visible ? mClearIcon : null;
            // Only the right slot changes; the other three drawables are passed back unchanged.
            setCompoundDrawables( getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Depends only on whether text is present, not on whether focus was gained or lost.
        setClearIconVisible(getText().length() > 0);
    }

    /**
     * clears the text if the clear icon is tapped
     * @param event touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
                // The hit zone runs from where the right padding begins to the inner edge of plain
                // padding. With width 400, total right padding 60 and padding 10, x must fall
                // between 340 and 390.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) { this.setText(""); }
                // Runs on every ACTION_UP while the icon is set, whether or not the icon itself
                // was hit.
                performClick();
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        // The event still goes to the superclass, so normal cursor and selection handling
        // continues.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (null != onTextChangedListener) {
            onTextChangedListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing through the icon comes back here with empty text, which hides the icon.
        setClearIconVisible(s.length() > 0);
        if(null != onTextChangedListener) {
            onTextChangedListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null != onTextChangedListener) {
            onTextChangedListener.afterTextChanged(s);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
        void afterTextChanged(Editable s);
    }
}
