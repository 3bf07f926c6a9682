/*
 * Lets the user edit one line of text and hand it back to the caller. init reads the "title" and
 * optional "value" extras to fill the header, hint and field, and the header's right button
 * returns the trimmed text under "value".
 */
package com.jallerex.attendance.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;

public class InputTextActivity extends NoCheckLoginBaseActivity {

    @BindView(R.id.text_input)
    EditText textInput;

    @Override
    protected void onHeaderRightBtnClick(View view) {
        // Reuses the launching intent as the result, so "title" and any other extras the caller
        // sent come back with the new "value". CompanyInitializationSettingActivity matches its
        // row by that title.
        String value = getTrimText(textInput);
        Intent intent = getIntent();
        intent.putExtra("value", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void init(Bundle icicle) {

        showRightTextBtn(R.string.app_com_save);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setHeaderTitle(title);
        // The hint is built by formatting the title into a string resource.
        textInput.setHint(getString(R.string.app_android_plsInputHolder, title));
        String value = intent.getStringExtra("value");
        // Without a "value" extra the field starts empty and shows only the hint.
        if (value != null) {
            textInput.setText(value);
            // Puts the cursor after the existing text so typing appends to it.
            textInput.setSelection(value.length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_text;
    }
}
