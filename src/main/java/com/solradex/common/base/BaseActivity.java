/*
 * Sets the subclass layout in onCreate, binds annotated views with ButterKnife, then calls
 * initView, initEvent and initData in that order, so views are bound before any of the three runs.
 * It also offers a toolbar with a centred title whose up button finishes the activity, short
 * toasts, and one reusable progress dialog that onDestroy dismisses.
 */
package com.solradex.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.solradex.common.R;

import butterknife.ButterKnife;

/**
 * Activity 基类：设置布局、绑定控件，然后依次 initView、initEvent、initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    protected Toolbar mToolbar;

    protected TextView tvTitle;

    //onDestroy 之后为 true，异步回调据此忽略
    protected boolean isDestroy;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the subclass hooks and the toast and dialog helpers can use
        // it.
        mContext = this;
        setContentView(getContentViewRes());
        ButterKnife.bind(this);
        initView();
        initEvent();
        initData();
    }

    protected abstract int getContentViewRes();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    /**
     * 标题栏是否显示导航（返回）按钮
     */
    protected boolean canBack() {
        return false;
    }

    /**
     * 布局中的 layout_toolbar 作为 ActionBar，标题居中显示
     */
    protected void initToolbar(String title) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // The built-in title is cleared so only the centred tvTitle text shows.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Needs a layout containing toolbar and tvTitle, otherwise findViewById returns null and
        // the calls above throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(canBack());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up item, shown only when canBack returns true, finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMsg(int resId) {
        showMsg(getString(resId));
    }

    public void showProgressDialog(String msg) {
        // The dialog is created once and reused; later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        // A dialog still showing when the activity is torn down is closed here.
        dismissProgressDialog();
        super.onDestroy();
    }
}
