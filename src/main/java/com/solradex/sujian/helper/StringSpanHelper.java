/*
 * Formats comment text so that a reply shows the target user's name as a link to that user's page.
 * getComment decides whether a reply prefix is needed and places UserNameClickableSpan over the
 * name only.
 */
package com.solradex.sujian.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.model.WordComment;
import com.solradex.sujian.user.UserPageActivity;

public class StringSpanHelper {

    public static SpannableString getComment(Context context, WordComment wordComment) {
        SpannableString spannableString;
        String toName = wordComment.toName;
        if (StringUtils.isBlank(toName)) {
            spannableString = new SpannableString(wordComment.content);
        } else {
            spannableString = new SpannableString("回复" + toName + "：" + wordComment.content);
            // The span starts after the two-character reply prefix and covers exactly the name:
            // toName "abc" spans indices 2 to 5, leaving the colon and the content unstyled. The
            // TextView needs a movement method such as LinkMovementMethod for the click to fire.
            spannableString.setSpan(new UserNameClickableSpan(context, wordComment), 2, toName.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 评论文本点击回调
     */
    public static class UserNameClickableSpan extends ClickableSpan {

        public Context mContext;
        public WordComment mWordComment;


        public UserNameClickableSpan(Context mContext, WordComment wordComment) {
            this.mContext = mContext;
            this.mWordComment = wordComment;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // Gives the name the link colour with no underline, overriding the default look set by
            // the super call.
            textPaint.setColor(ContextCompat.getColor(mContext, R.color.link));
            textPaint.setUnderlineText(false);
            textPaint.setAntiAlias(true);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, UserPageActivity.class);
            // Opens the page of the user being replied to (toId), not the page of the comment's
            // author.
            intent.putExtra("userid", mWordComment.toId);
            mContext.startActivity(intent);
        }
    }
}
