/*
 * Shows the profile tab: the current user's avatar, name and description, plus rows that open
 * favourites, reading history, tags, the profile page, word albums, settings and a feedback mini
 * program. Fields are bound through @BindView and filled by initUserInfo from UserInfoDataManager.
 * EventBus redraws them on UpdateUserInfo or LoginSuccess, between the register in initView and
 * the unregister in onDestroyView. Every row except settings and feedback first passes
 * SystemHelper.checkLoginStatusAndTip.
 */
package com.solradex.sujian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.GlideUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.helper.SystemHelper;
import com.solradex.sujian.user.FavWordActivity;
import com.solradex.sujian.user.ReadWordActivity;
import com.solradex.sujian.user.SettingActivity;
import com.solradex.sujian.user.UserPageActivity;
import com.solradex.sujian.user.UserTagActivity;
import com.solradex.sujian.word.MineWordAlbumActivity;

import de.greenrobot.event.EventBus;

public class MineFragment extends BaseFragment {


    @BindView(R.id.layout_collection)
    RelativeLayout layout_collection;

    @BindView(R.id.layout_read)
    RelativeLayout layout_read;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvDescpt)
    TextView tvDescpt;

    @BindView(R.id.layout_user_info)
    RelativeLayout layout_user_info;

    @BindView(R.id.layout_setting)
    RelativeLayout layout_setting;

    @BindView(R.id.rl_feedback)
    RelativeLayout rl_feedback;

    @BindView(R.id.layout_wordalbum)
    RelativeLayout layout_wordalbum;

    @BindView(R.id.layout_tags)
    RelativeLayout layout_tags;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Registering before the first draw means a login that completes later still reaches the
        // onEvent handlers.
        EventBus.getDefault().register(this);
        initUserInfo();
    }

    /**
     * Both events simply re-run initUserInfo, so the header reflects the latest stored user.
     */
    public void onEvent(BaseEvent.UpdateUserInfo updateUserInfo) {
        initUserInfo();
    }

    public void onEvent(BaseEvent.LoginSuccess loginSuccess) {
        initUserInfo();
    }

    public void initUserInfo() {
        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        // uid > 0 marks a logged-in user; otherwise the header falls back to the default avatar,
        // app name and splash text.
        if (userInfo.uid > 0) {
            GlideUtils.loadAvatarView(mContext, userInfo.getAvatar(), ivAvatar);
            tvUserName.setText(userInfo.nickname);
            tvDescpt.setText(userInfo.getDescpt());
        } else {
            ivAvatar.setImageResource(R.drawable.empty_avatar_user);
            tvUserName.setText(getResources().getString(R.string.app_name));
            tvDescpt.setText(getResources().getString(R.string.app_splash));
        }
    }

    @Override
    protected void initEvent() {
        layout_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens only when checkLoginStatusAndTip returns true; the same check guards the
                // other personal rows.
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    startActivity(new Intent(mContext, FavWordActivity.class));
                }
            }
        });
        layout_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    startActivity(new Intent(mContext, ReadWordActivity.class));
                }
            }
        });
        layout_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    startActivity(new Intent(mContext, UserTagActivity.class));
                }
            }
        });

        layout_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    Intent intent = new Intent(mContext, UserPageActivity.class);
                    // Passes the current uid so UserPageActivity opens this user's own page.
                    intent.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
                    mContext.startActivity(intent);
                }
            }
        });
        layout_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
            }
        });

        rl_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Feedback launches a mini program through the WeChat open SDK with the release
                // type, and makes no login check.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
        });

        layout_wordalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    startActivity(new Intent(mContext, MineWordAlbumActivity.class));
                }
            }
        });


    }

    /**
     * Nothing to load here; all content comes from initUserInfo and the stored user info.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
