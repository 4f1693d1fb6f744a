/*
 * Binds each FriendBean to an item_friend row. The row shows an avatar, the nickname with a sex
 * icon drawn to its right, and an optional description. Tapping the row opens that user's page
 * through toUserPage. The avatar pixel size is computed once in the constructor and reused for
 * every row's image URL.
 */
package com.solradex.sujian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.model.FriendBean;
import com.solradex.sujian.user.UserPageActivity;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<FriendBean, BaseViewHolder> {
    /**
     * Avatar request size in pixels: 40dp converted with the constructor's context, for example 80
     * px at a density of 2.
     */
    int width;

    public FriendAdapter(Context context, List<FriendBean> list) {
        super(R.layout.item_friend, list);
        width = DisplayUtils.dip2px(context, 40);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FriendBean friendBean) {
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        RelativeLayout rlMain = holder.getView(R.id.rlMain);
        // A blank avatar sets the bundled empty avatar instead of loading from the network. Either
        // branch replaces whatever image a recycled row held.
        if (StringUtils.isNotBlank(friendBean.getAvatar())) {
            GlideUtils.loadAvatarView(mContext, CommonValue.getAvatarImageUrl(friendBean.getAvatar(), width, width), ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.empty_avatar_user);
        }
        TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
        tvUserName.setText(friendBean.nickname);
        // Only sex == 1 selects v4; any other value, including 0, selects vc.
        int picid = friendBean.sex == 1 ? R.drawable.v4 : R.drawable.vc;
        Drawable dr = BitmapUtils.resToDrawable(mContext, picid);
        // setCompoundDrawables uses the drawable's bounds as given, so the drawable is sized here
        // to its minimum width and height before being attached.
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        tvUserName.setCompoundDrawables(null, null, dr, null);
        tvUserName.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 4));
        TextView tvDescpt = holder.getView(R.id.tvDescpt);
        // Both branches set visibility and text because rows are recycled. A hidden description
        // must not keep an earlier row's text.
        if (StringUtils.isBlank(friendBean.descpt)) {
            tvDescpt.setVisibility(View.GONE);
            tvDescpt.setText("");
        } else {
            tvDescpt.setVisibility(View.VISIBLE);
            tvDescpt.setText(friendBean.descpt);
        }
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(friendBean.uid);
            }
        });
    }

    /**
     * Opens UserPageActivity with the id under the extra key "userid"; the row click in convert
     * calls this.
     */
    public void toUserPage(int userid) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", userid);
        mContext.startActivity(intent);
    }
}
