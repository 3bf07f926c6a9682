/*
 * Builds a phone-style keypad in code. The constructor walks KEYS and opens a new horizontal row
 * every third key; each key is a TextView whose click comes back to onClick. onClick reads the
 * tapped key's own label to decide what to report, so the label text is the only link between a
 * key and its meaning. Digits go to the listener's click, the DELETE key goes to delete, and the
 * blank key reports nothing.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A numeric keypad: 1-9, an empty key, 0 and a delete key, in four rows of three.
 */
public class CustomerKeyboard extends LinearLayout implements View.OnClickListener {
    private static final String DELETE = "\u2190";
    /**
     * Order fixes the layout: indices 0-2 form the first row, 3-5 the second and so on, so twelve
     * entries give four rows. The empty string is the blank key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
    private CustomerKeyboardClickListener listener;

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.LTGRAY);
        // 50 dp in pixels; at density 2.0 each row is 100 px tall.
        int keyHeight = (int) (50 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // True at i = 0, 3, 6 and 9, so a row always exists before the first key is added to
            // it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
            }
            TextView key = new TextView(context);
            key.setText(KEYS[i]);
            key.setTextSize(22);
            key.setTextColor(Color.BLACK);
            key.setGravity(Gravity.CENTER);
            key.setBackgroundColor(KEYS[i].length() == 0 ? Color.LTGRAY : Color.WHITE);
            key.setOnClickListener(this);
            // Zero width with weight 1 splits each row into three equal columns.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(1, 1, 1, 1);
            row.addView(key, lp);
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String key = ((TextView) v).getText().toString();
        // Taps made before a listener is set, and taps on the blank key, are dropped here.
        if (listener == null || key.length() == 0) {
            return;
        }
        if (DELETE.equals(key)) {
            listener.delete();
        } else {
            listener.click(key);
        }
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }
}
