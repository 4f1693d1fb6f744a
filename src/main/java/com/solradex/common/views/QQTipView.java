package com.solradex.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按弹出的一排菜单（如 复制/删除/收藏/转发），中心对准屏幕上的 (x, y)，菜单顶边在 y。
 * 点一项：回调 onItemClick(标题, 添加的次序)，菜单关闭；菜单关闭时回调 dismiss()
 */
public class QQTipView extends LinearLayout {

    private QQTipView(Context context, List<QQTipItem> items, final OnItemClickListener listener, final PopupWindow popup) {
        super(context);
        setOrientation(HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xEE333333);
        bg.setCornerRadius(DisplayUtils.dip2px(context, 4));
        setBackground(bg);
        int padH = DisplayUtils.dip2px(context, 14);
        int padV = DisplayUtils.dip2px(context, 8);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final String title = items.get(i).title;
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(14);
            tv.setPadding(padH, padV, padH, padV);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(title, position);
                    }
                    popup.dismiss();
                }
            });
            addView(tv);
        }
    }

    public static class Builder {
        private final Context context;
        private final RelativeLayout anchorParent;
        private final int x;
        private final int y;
        private final List<QQTipItem> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder(Context context, RelativeLayout anchorParent, int x, int y) {
            this.context = context;
            this.anchorParent = anchorParent;
            this.x = x;
            this.y = y;
        }

        public Builder addItem(QQTipItem item) {
            items.add(item);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 建好并弹出
         */
        public QQTipView create() {
            final PopupWindow popup = new PopupWindow(context);
            QQTipView tipView = new QQTipView(context, items, listener, popup);
            popup.setContentView(tipView);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.dismiss();
                    }
                }
            });
            tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAtLocation(anchorParent, Gravity.NO_GRAVITY, x - tipView.getMeasuredWidth() / 2, y);
            return tipView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String itemTitle, int position);

        void dismiss();
    }
}
