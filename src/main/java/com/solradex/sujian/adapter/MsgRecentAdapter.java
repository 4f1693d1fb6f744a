/*
 * Binds recent chat conversations to item_recent rows. It reads each contact's unread count from
 * SPUtil under "unreadNum_" plus the uid, and prefers name and avatar from UserInfoDataManager's
 * cache over the list item's own fields. Tapping a row with a positive uid zeroes the stored
 * unread count, hides the badge, and opens ImListActivity. The current user and the other party
 * are passed to that screen as Gson JSON.
 */
package com.solradex.sujian.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.im.ui.ImListActivity;
import com.solradex.sujian.R;

import java.util.List;

/**
 * 最近的会话
 */
public class MsgRecentAdapter extends BaseQuickAdapter<RecentContactInfo, BaseViewHolder> {
    /**
     * Avatar size in pixels (45dp). It is recomputed on every bind from mContext, because the
     * constructor has no context.
     */
    int width;


    public MsgRecentAdapter(List<RecentContactInfo> list) {
        super(R.layout.item_recent,list);
    }

    @Override
    protected void convert(BaseViewHolder holder, final RecentContactInfo info) {
        width = DisplayUtils.dip2px(mContext, 45);
        LinearLayout llMain = holder.getView(R.id.llMain);
        final TextView tvNum=holder.getView(R.id.tvNum);
        // Cached profile data for this contact. Where present, it overwrites the
        // RecentContactInfo's name and avatar in the list itself.
        UserInfo cachedInfo = UserInfoDataManager.getUserPageInfo(info.uid);
        // A missing key yields 0, which hides the badge. The stored value is cast to Integer.
        int unreadNum = (Integer) SPUtil.get(mContext, "unreadNum_" + info.uid, 0);
        if (unreadNum > 0) {
            tvNum.setText(unreadNum + "");
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.GONE);
        }
        if (cachedInfo != null) {
            info.name = cachedInfo.nickname;
            info.avatar = cachedInfo.avatar;
        }
        holder.setVisible(R.id.dividerLine, (holder.getAdapterPosition() < mData.size()));

        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到私信列表
                if (info.uid > 0) {
                    Intent intent = new Intent(mContext, ImListActivity.class);
                    intent.putExtra("user", new Gson().toJson(UserInfoDataManager.getUserInfo()));
                    intent.putExtra("_id", info._id);
                    // The cache is read again at tap time. Without a cached entry, a minimal
                    // UserInfo is built from this row's uid, avatar and name.
                    UserInfo userInfo = UserInfoDataManager.getUserPageInfo(info.uid);
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                        userInfo.uid = info.uid;
                        userInfo.avatar = info.avatar;
                        userInfo.nickname = info.name;
                    }
                    //设置为0
                    SPUtil.put(mContext, "unreadNum_" + info.uid, 0);
                    tvNum.setVisibility(View.GONE);
                    intent.putExtra("touser", new Gson().toJson(userInfo));
                    mContext.startActivity(intent);
                }

            }
        });
            ImageView ivAvatar = holder.getView(R.id.ivAvatar);
            // The URL is built at width × width. The loader gets 5 as its extra argument.
            String url = BaseCommonValue.getAvatarImageUrl(info.avatar, width, width);
            System.out.println("avatarImageUrl=" + url);
            GlideUtils.loadImageView(mContext, url, ivAvatar,5);
            holder.setText(R.id.tvContent, info.msg);
            // Dates here go through getStandardDate2, unlike the other message lists.
            holder.setText(R.id.tvDate, DateTimeUtils.getStandardDate2(info.createtime));
            // A blank name shows no name.
            if (StringUtils.isNotBlank(info.name)) {
                holder.setText(R.id.tvName, info.name);
            } else {
                holder.setText(R.id.tvName, "");
            }
    }
}
