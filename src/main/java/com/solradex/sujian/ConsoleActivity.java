/*
 * A console screen for choosing which API server the app talks to. Turning on the release or
 * custom switch saves that address under the "domain" key through SPUtil and writes it into the
 * static CommonValue.API_SERVER_URL, so the choice takes effect now and is kept for later. Leaving
 * the screen always hands RESULT_OK back to the caller.
 */
package com.solradex.sujian;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.BindView;

import com.solradex.common.base.BaseActivity;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.common.CommonValue;

public class ConsoleActivity extends BaseActivity {

    @BindView(R.id.cb_release) Switch cbRelease;
    @BindView(R.id.cb_test) Switch cbTest;
    @BindView(R.id.et_temp) EditText etTemp;
    @BindView(R.id.cb_temp) Switch cbTemp;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_console;
    }

    @Override
    protected void initView() {
        initToolbar("控制台");
    }

    @Override
    protected void initEvent() {
        // The three switches act as one choice. Turning one on turns the other two off. Those
        // setChecked(false) calls re-enter the other listeners with isChecked false, and those
        // listeners do nothing, so there is no loop.
        cbRelease.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cbTemp.setChecked(false);
                    cbTest.setChecked(false);
                    // The saved preference and the live static field are written together, so the
                    // current session and the stored choice hold the same address.
                    SPUtil.put(mContext, "domain", CommonValue.RELEASE_SERVER_URL);
                    CommonValue.API_SERVER_URL = CommonValue.RELEASE_SERVER_URL;
                }
            }
        });
        cbTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cbRelease.setChecked(false);
                    cbTest.setChecked(false);
                    // The custom address is read from etTemp at the moment the switch turns on.
                    // Later edits to the text do nothing until the switch is turned off and on
                    // again. An empty field is saved as an empty address.
                    SPUtil.put(mContext, "domain", etTemp.getText().toString());
                    CommonValue.API_SERVER_URL = etTemp.getText().toString();
                }
            }
        });
        cbTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This switch only clears the other two. It writes neither the preference nor
                // API_SERVER_URL, so the address stored last stays in use.
                if(isChecked){
                    cbRelease.setChecked(false);
                    cbTemp.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish() {
        // The same RESULT_OK reply with "result" set to "ok" goes back on every exit, whatever was
        // changed on this screen.
        Intent intent = new Intent();
        intent.putExtra("result", "ok");
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
