/*
 * Binds a list of ChatMsg rows into left or right chat layouts, picking the layout per item from
 * the two registered types. Each row shows the text, a formatted time and an avatar, and the time
 * header is hidden when it formats the same as the previous row's. Long-pressing the text opens a
 * four-entry pop-up in rlMain: copy, delete from both the database and the list, and two entries
 * that only show a toast.
 */
package com.solradex.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.common.views.QQTipItem;
import com.solradex.common.views.QQTipView;
import com.solradex.im.R;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Chat list with LEFT and RIGHT item types. rlMain hosts the long-press menu; recentId is copied
 * into the RecentContactInfo built when the last message is deleted.
 */
public class MsgAdapter extends BaseMultiItemQuickAdapter<ChatMsg, BaseViewHolder> {

    private Context mContext;
    private RelativeLayout rlMain;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    private long recentId;
    private int width;

    public MsgAdapter(Context context, List<ChatMsg> data, long recentId, RelativeLayout rl) {
        super(data);
        mContext = context;
        this.recentId = recentId;
        this.rlMain = rl;

        addItemType(LEFT, R.layout.item_chat_left);
        addItemType(RIGHT, R.layout.item_chat_right);

        // Avatar size is 38dp converted to pixels and is used for both the width and the height of
        // the requested image.
        width = DisplayUtils.dip2px(mContext, 38);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatMsg item) {

        final TextView tvContent = helper.getView(R.id.tvContent);
        helper.setText(R.id.tvContent, item.msg);
        helper.setText(R.id.tvTime, DateTimeUtils.strToDate2(item.createtime));
        // Position at bind time; the long-press handler below reuses this captured value to find
        // the previous row and to remove the item.
        final int itemPos = helper.getAdapterPosition();

        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        String avatarUrl = BaseCommonValue.getAvatarImageUrl(item.getAvatar(), width, width);
        GlideUtils.loadImageView(mContext, avatarUrl, ivAvatar, 2);

        LinearLayout llChatTime = helper.getView(R.id.llChatTime);
        // Headers compare formatted strings, not raw times: if the row before formats to the same
        // string, this header is hidden, and row 0 always shows one.
        if (itemPos > 0) {
            String currTime = DateTimeUtils.strToDate2(item.createtime);
            String lastTime = DateTimeUtils.strToDate2(mData.get(itemPos - 1).createtime);
            llChatTime.setVisibility(currTime.equals(lastTime) ? View.GONE : View.VISIBLE);
        } else {
            llChatTime.setVisibility(View.VISIBLE);
        }

        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                int[] oLoc = new int[2];
                v.getLocationOnScreen(oLoc); // 获取view在整个屏幕内的绝对坐标
                float oldListY = oLoc[1];
                float oldListX = oLoc[0];
                System.out.println("OldListY=" + oldListY + "  OldListX=" + oldListX);

                QQTipItem tipItem1 = new QQTipItem("复制");
                QQTipItem tipItem2 = new QQTipItem("删除");
                QQTipItem tipItem3 = new QQTipItem("收藏");
                QQTipItem tipItem4 = new QQTipItem("转发");

                // The menu is anchored at the bubble's horizontal centre, just below it. For
                // example, with the bubble at screen x 100, width 200, y 500, height 60 and 8dp
                // equal to 16px, the anchor is (200, 576).
                new QQTipView.Builder(mContext, rlMain, (int) oldListX + v.getWidth() / 2, (int) oldListY + v.getHeight() + DisplayUtils.dip2px(mContext, 8))
                        .addItem(tipItem1) //添加一个菜单
                        .addItem(tipItem2)
                        .addItem(tipItem3)
                        .addItem(tipItem4)
                        .setOnItemClickListener(new QQTipView.OnItemClickListener() {
                            @Override
                            public void onItemClick(String itemTitle, int position) {

                                // Positions follow the addItem order: 0 copy, 1 delete, 2
                                // favourite, 3 forward.
                                if (position == 0) {
                                    StringUtils.copy(item.msg, mContext);
                                    ToastUtil.showToast(mContext, "复制成功");
                                } else if (position == 1) {
                                    // Deletes by _id; a count of zero or less is treated as
                                    // failure, and the row stays.
                                    int deleted = DaoManager.getInstance().delChatMsg(item._id);
                                    if (deleted > 0) {
                                        // Only deleting the last row changes the conversation
                                        // preview. It takes the previous row's text, or "" if this
                                        // was the only row, plus this message's createtime, and
                                        // posts them as a RecentContactInfo on EventBus.
                                        if (itemPos == getData().size() - 1) {
                                            String msg = itemPos > 0 ? mData.get(itemPos - 1).msg : "";
                                            RecentContactInfo info = new RecentContactInfo();
                                            info.msg = msg;
                                            info._id = recentId;
                                            info.createtime = item.createtime;
                                            EventBus.getDefault().post(info);
                                        }
                                        // The row leaves the list only after the database delete
                                        // has succeeded.
                                        remove(itemPos);
                                    } else {
                                        ToastUtil.showToast(mContext, "删除失败");
                                    }

                                } else if (position == 2) {
                                    ToastUtil.showToast(mContext, "收藏功能正在开发中...");
                                } else if (position == 3) {
                                    ToastUtil.showToast(mContext, "转发功能正在开发中...");
                                }

                            }

                            @Override
                            public void dismiss() {
                            }
                        }).create();

                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });


    }
}
