package com.solradex.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 行数（含自动换行）不超过 maxLines：多出一行的输入不收
 */
public class LimitRowEditText extends EditText {

    private String lastText = "";

    public LimitRowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getLayout() != null && getMaxLines() > 0 && getLineCount() > getMaxLines()) {
                    String text = lastText;
                    setText(text);
                    setSelection(text.length());
                }
            }
        });
    }
}
