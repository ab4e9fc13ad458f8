/*
 * Stand-in for mehdi.sakout.fancybuttons.FancyButton, which no package registry serves. It is not
 * the library: it holds only the members this app calls, written from those calls. It shows an
 * icon glyph (as text) before its text, paints its background colour with an optional corner
 * radius and border, and greys itself out while disabled. From XML it reads the plain attributes
 * android:text, android:textColor, android:textSize and a colour android:background.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.background, android.R.attr.text};
    private static final int DISABLED_BACKGROUND_COLOR = Color.parseColor("#f6f7f9");
    private static final int DISABLED_TEXT_COLOR = Color.parseColor("#bec2c9");

    private final TextView iconView;
    private final TextView textView;
    private int backgroundColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private int iconColor = Color.WHITE;
    private int borderColor = Color.TRANSPARENT;
    private int borderWidth = 0;
    private int radius = 0;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        iconView = new TextView(context);
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            if (a.hasValue(0)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, 0));
            }
            textColor = a.getColor(1, textColor);
            iconColor = textColor;
            TypedValue background = a.peekValue(2);
            if (background != null && background.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && background.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                backgroundColor = background.data;
            }
            CharSequence text = a.getText(3);
            a.recycle();
            if (text != null) {
                textView.setText(text);
            }
        }
        redraw();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textColor = color;
        redraw();
    }

    /** Shows the glyph before the text; the glyph is drawn as text in the icon's own colour. */
    public void setIconResource(String icon) {
        iconView.setText(icon);
        iconView.setPadding(0, 0, icon.isEmpty() ? 0 : 12, 0);
        iconView.setVisibility(icon.isEmpty() ? GONE : VISIBLE);
    }

    public void setIconColor(int color) {
        iconColor = color;
        redraw();
    }

    /** Size in sp; 0 hides the glyph. */
    public void setFontIconSize(int size) {
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        iconView.setVisibility(size == 0 || iconView.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        redraw();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        redraw();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        redraw();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        redraw();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        redraw();
    }

    private void redraw() {
        if (textView == null) {
            return; // called by the View constructor before the children exist
        }
        boolean enabled = isEnabled();
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(enabled ? backgroundColor : DISABLED_BACKGROUND_COLOR);
        if (borderWidth > 0) {
            shape.setStroke(borderWidth, borderColor);
        }
        setBackground(shape);
        textView.setTextColor(enabled ? textColor : DISABLED_TEXT_COLOR);
        iconView.setTextColor(enabled ? iconColor : DISABLED_TEXT_COLOR);
    }
}
