/*
 * Edits the logged-in user's profile one field at a time. onClick opens a picker for the tapped
 * row (photo, text input, gender list or date), and each picker ends in save, which records the
 * field name and value and sends them to UpdateUserInfoPresenter. When the presenter reports
 * success, updateSuccess copies the value into the stored UserInfo, saves it, redraws the screen
 * and posts BaseEvent.UpdateUserInfo. Photo rows first upload through PhotoHelper, which needs the
 * activity result forwarded from onActivityResult.
 */
package com.solradex.sujian.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.helper.PhotoHelper;
import com.solradex.sujian.mvp.userinfo.UpdateUserInfoPresenter;
import com.solradex.sujian.mvp.userinfo.UpdateUserInfoView;

import java.util.Calendar;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 编辑自己的资料：头像、封面、昵称、签名、性别、生日、地址，每项改完即提交
 */
public class ModifyUserInfoActivity extends MvpActivity<UpdateUserInfoPresenter> implements UpdateUserInfoView {

    ImageView ivAvatar;
    ImageView ivCover;
    TextView tvUserName;
    TextView tvDescpt;
    TextView tvBirthday;
    TextView tvSex;
    TextView tvAddress;

    /**
     * Runs the pick-and-upload flow for avatar and cover; its from field holds which of the two is
     * in progress.
     */
    private PhotoHelper photoHelper;

    //正在提交的字段（与 UserInfo 的字段同名）和它的新值
    private String field;
    /**
     * updateSuccess reads field and value, so they must still describe the request whose success
     * is being reported.
     */
    private String value;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_modify_userinfo;
    }

    @Override
    protected UpdateUserInfoPresenter createPresenter() {
        return new UpdateUserInfoPresenter(this);
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected void initView() {
        initToolbar("编辑资料");
        photoHelper = new PhotoHelper(this, new PhotoHelper.OnPhotoPickedlistener() {
            @Override
            public void onStart() {
                showLoading("图片上传中...");
            }

            // The upload key, not the URL, is what gets saved and later stored on UserInfo.
            @Override
            public void onSuccess(String url, String key) {
                // from 即要改的字段：avatar 或 bigpic，存图片的 key
                save(photoHelper.from, key);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showMsg(msg);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        showUserInfo(UserInfoDataManager.getUserInfo());
    }

    /**
     * Any sex other than 2 shows as male, an address stored as "A,B" displays as "A B", and a
     * blank bigpic leaves ivCover unchanged.
     */
    private void showUserInfo(UserInfo info) {
        GlideUtils.loadAvatarView(mContext, info.getAvatar(), ivAvatar);
        if (StringUtils.isNotBlank(info.bigpic)) {
            GlideUtils.loadImageView(mContext, info.getBigpic(), ivCover);
        }
        tvUserName.setText(info.nickname);
        tvDescpt.setText(info.getDescpt());
        tvSex.setText(info.sex == 2 ? "女" : "男");
        tvBirthday.setText(info.birthday);
        tvAddress.setText(info.address == null ? "" : info.address.replace(",", " "));
    }

    public void onClick(View view) {
        // Read once per tap to prefill the dialogs with the current values.
        final UserInfo info = UserInfoDataManager.getUserInfo();
        switch (view.getId()) {
            case R.id.llAvatar:
                photoHelper.doPickPhotoAction(true, "avatar", true);
                break;
            case R.id.llCover:
                photoHelper.doPickPhotoAction(false, "bigpic", true);
                break;
            case R.id.llUserName:
                input("修改昵称", "nickname", info.nickname);
                break;
            case R.id.llDescpt:
                input("修改签名", "descpt", info.descpt);
                break;
            case R.id.llAddress:
                input("修改地址（省,市）", "address", info.address);
                break;
            case R.id.llGender:
                new MaterialDialog.Builder(mContext)
                        .title("性别")
                        .items("男", "女")
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // List position 0 (男) saves "1" and position 1 (女) saves "2",
                                // matching the sex == 2 check in showUserInfo.
                                save("sex", String.valueOf(position + 1));
                            }
                        })
                        .show();
                break;
            case R.id.llBirthday:
                Calendar c = Calendar.getInstance();
                // Expects year-month-day separated by "-"; a month part of 05 becomes index 4
                // because Calendar months start at 0, and a blank birthday opens the picker on
                // today.
                if (StringUtils.isNotBlank(info.birthday)) {
                    String[] ymd = info.birthday.split("-");
                    c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                }
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Adds the month back and zero-pads, so month index 4 and day 7 are
                        // written as "05" and "07", the same format parsed above.
                        save("birthday", String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    /**
     * Opens a single-line input prefilled with the current value (empty if null) and saves the
     * trimmed text under the given field name.
     */
    private void input(String title, final String field, String prefill) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .input("", prefill == null ? "" : prefill, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        save(field, input.toString().trim());
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    /**
     * Field names must match the cases in updateSuccess, or the server is updated while the local
     * UserInfo is not.
     */
    private void save(String field, String value) {
        this.field = field;
        this.value = value;
        showLoading("正在保存...");
        mvpPresenter.loadData(field, value);
    }

    @Override
    public void updateSuccess(String result) {
        UserInfo info = UserInfoDataManager.getUserInfo();
        // Each case mirrors one field name passed to save; sex is parsed back to an int.
        switch (field) {
            case "avatar": info.avatar = value; break;
            case "bigpic": info.bigpic = value; break;
            case "nickname": info.nickname = value; break;
            case "descpt": info.descpt = value; break;
            case "sex": info.sex = Integer.parseInt(value); break;
            case "birthday": info.birthday = value; break;
            case "address": info.address = value; break;
        }
        // Persisting before posting means screens reacting to UpdateUserInfo read the new value.
        UserInfoDataManager.saveUserInfo(info);
        showUserInfo(info);
        showMsg("修改成功");
        EventBus.getDefault().post(new BaseEvent.UpdateUserInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so PhotoHelper can finish a pick it started.
        photoHelper.pickResult(requestCode, resultCode, data);
    }
}
