/*
 * Collects the actions offered on one word or comment: option dialogs for more, reply, copy, new
 * album and image saving, requests to like, delete, blacklist and add to albums, and navigation to
 * related screens. It holds one WordBean and the current user's id, both fixed at construction,
 * and passes itself as the view to each presenter it creates, so the overridden view methods below
 * handle the outcomes with toasts, EventBus posts and updates to the locally saved album list.
 * Like results reach the caller through the FavWordResult stored just before the request. Creating
 * an album chains into adding the word: addAlbumSuccess calls addToAlbum with the new album's id.
 */
package com.solradex.sujian.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetGlideCache;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.FileUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.postcard.ui.PostCardActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.dialog.ListViewDialog;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordAlbumItem;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.model.WordComment;
import com.solradex.sujian.mvp.addalbum.AddWordAlbumPresenter;
import com.solradex.sujian.mvp.addalbum.AddWordAlbumView;
import com.solradex.sujian.mvp.admin.AdminPresenter;
import com.solradex.sujian.mvp.admin.AdminView;
import com.solradex.sujian.mvp.comment.DelCommentPresenter;
import com.solradex.sujian.mvp.comment.DelCommentView;
import com.solradex.sujian.mvp.favword.FavWordPresenter;
import com.solradex.sujian.mvp.favword.FavWordView;
import com.solradex.sujian.mvp.zancomment.ZanCommentPresenter;
import com.solradex.sujian.mvp.zancomment.ZanCommentView;
import com.solradex.sujian.user.UserPageActivity;
import com.solradex.sujian.word.AddWordAlbumActivity;
import com.solradex.sujian.word.TagsActivity;
import com.solradex.sujian.word.WordDetailActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WordMoreHelper implements AddWordAlbumView, AdminView, DelCommentView,
        FavWordView, ZanCommentView {

    private Context mContext;
    /**
     * Id of the signed-in user, read once in the constructor; dialogs compare it with
     * mWordBean.uid to choose between delete and report items.
     */
    private int uid;

    /**
     * Created lazily and shared by showAddAblumDialog and addToAlbum, so both album requests
     * report back to this one helper.
     */
    private AddWordAlbumPresenter addWordAblumPresenter;
    private List<WordAlbum> wordAblumList;

    private BaseQuickAdapter<WordAlbum, BaseViewHolder> adapter;
    /**
     * Storage key for the locally saved album list, one per user, e.g. uid 42 gives
     * "MineAlbumList_42".
     */
    private String key;
    /**
     * Index in wordAblumList of the album whose wordnum addToAlbumSuccess increments.
     */
    private int albumPos;
    private ListViewDialog dialog;

    private EditText ablumNameInput;

    private View positiveAction;
    private TextView tvLength;

    private DelCommentPresenter delCommentPresenter;
    private WordBean mWordBean;

    private Transferee transferee;

    /**
     * Caller's callback for the current like request; replaced on each favWord or zanComment call
     * and read by favSuccess and zanSuccess.
     */
    private FavWordResult mFavWordResult;

    public WordMoreHelper(Context context, WordBean wordBean) {
        mContext = context;
        mWordBean = wordBean;
        transferee = Transferee.getDefault(mContext);
        // The uid and key are fixed here, so a helper built before the user changes keeps the
        // earlier user's id and album key.
        uid = UserInfoDataManager.getUserInfo().uid;
        key = "MineAlbumList_" + uid;
    }

    /**
     * 拉黑用户
     */
    public void pullBlackUser() {
        new MaterialDialog.Builder(mContext)
                .title("拉黑用户")
                .content("该用户存在违规信息，所以将其拉入黑名单。")
                .positiveText("拉黑")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A new presenter per confirmation; the blacklist result comes back
                        // through hitSuccess or hitFail.
                        new AdminPresenter(WordMoreHelper.this).pullBlack(mWordBean.uid);
                    }
                })
                .show();
    }

    /**
     * Opens a full-screen viewer for a single image, with the tapped view as its origin; a long
     * press in the viewer asks to save the image.
     */
    public void clickPic(final String pic, final ImageView view) {
        List<String> picUrls = new ArrayList<>();
        picUrls.add(pic);

        TransferConfig config = TransferConfig.build()
                .setSourceImageList(picUrls)
                .setMissPlaceHolder(R.drawable.entry_image_default)
                .setProgressIndicator(new ProgressPieIndicator())
                .setImageLoader(GlideImageLoader.with(mContext))
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView view, int position) {
                        savePic(pic);
                    }
                })
                .create();

        List<ImageView> picViews = new ArrayList<>();
        picViews.add(view);
        // The origin list holds the tapped view at the same index as its URL in the source list,
        // so both lists have one entry.
        config.setOriginImageList(picViews);
        // Both state callbacks are left empty, so opening and closing the viewer changes nothing
        // else here.
        transferee.apply(config).show(new Transferee.OnTransfereeStateChangeListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * The presenter is created on first use and reused; its result comes back through
     * delSuccess(int) or delFail.
     */
    public void delComment(int id) {
        if (delCommentPresenter == null) {
            delCommentPresenter = new DelCommentPresenter(this);
        }
        delCommentPresenter.delComment(id);
    }

    /**
     * Asks for confirmation, then fetches the image's file from the Glide cache and copies it into
     * the download directory.
     */
    public void savePic(final String pic) {
        new MaterialDialog.Builder(mContext)
                .title("保存图片")
                .content("确定保存图片到手机？")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new GetGlideCache.GetImageCacheTask(mContext, pic, new GetGlideCache.GlideResult() {
                            @Override
                            public void onSuccess(String path) {
                                // The directory is created before the copy, since copyFile would
                                // have nowhere to write the new file otherwise.
                                if (!new File(DownloadDir.saveDir).exists()) {
                                    new File(DownloadDir.saveDir).mkdirs();
                                }
                                // The name is the time in milliseconds, e.g. "1234567.jpg".
                                String newPath = DownloadDir.saveDir + System.currentTimeMillis() + ".jpg";
                                if (FileUtils.copyFile(path, newPath)) {
                                    ToastUtil.showToast(mContext, "保存成功");
                                    // 最后通知图库更新
                                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPath)));
                                } else {
                                    ToastUtil.showToast(mContext, "保存失败！");
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        }).execute();
                    }
                })
                .negativeText("取消")
                .cancelable(true)
                .show();
    }

    /**
     * Shows three items for a comment; the third is delete when the comment's uid matches the
     * current user and report otherwise.
     */
    public void showReplyDialog(final int position) {
        List<String> list = new ArrayList<>();
        list.add("回复评论");
        list.add("复制评论");
        final boolean isMine = mWordBean.uid == uid;
        list.add(isMine ? "删除评论" : "举报评论");

        new MaterialDialog.Builder(mContext)
                .items(list)
                .itemsColor(ContextCompat.getColor(mContext, R.color.main_text_color))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                // The reply is handled by whichever screen subscribes to
                                // ReplyEvent; only the list position is sent.
                                EventBus.getDefault().post(new Event.ReplyEvent(position));
                                break;
                            case 1:
                                dialog.dismiss();
                                StringUtils.copy(mWordBean.content, mContext);
                                ToastUtil.showToast(mContext, "复制成功");
                                break;
                            case 2:
                                if (isMine) {
                                    // Deletes by the comment's own id, with the outcome arriving
                                    // in delSuccess(int).
                                    delComment(mWordBean.id);
                                } else {
                                    ToastUtil.showToast(mContext, "举报功能开发中...");
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Shows card, add-to-album and a third item chosen by where the word is shown: remove from
     * album for ALBUM, else delete when the word is the user's own, else report.
     */
    public void openMoreDialog(final MyEnums.WordFrom wordFrom, final int position) {
        List<String> list = new ArrayList<>();
        list.add("图文卡片");
        list.add("加入句集");


        final boolean isMe = mWordBean.uid == uid;
        if (wordFrom == MyEnums.WordFrom.ALBUM) {
            list.add("移除句集");
        } else {
            list.add(isMe ? "删除句子" : "举报句子");
        }

        new MaterialDialog.Builder(mContext)
                .items(list)
                .itemsColorRes(R.color.main_text_color)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                // Opens the card screen with only the word's text and author; the
                                // rest of the WordBean is not passed.
                                Intent intent = new Intent(mContext, PostCardActivity.class);
                                intent.putExtra("content", mWordBean.content);
                                intent.putExtra("author", mWordBean.author);
                                mContext.startActivity(intent);
                                break;
                            case 1:
                                dialog.dismiss();
                                addWordAlbum();
                                break;
                            case 2:
                                if (wordFrom == MyEnums.WordFrom.ALBUM) {
                                    // Removal from an album goes to subscribers of
                                    // RemoveAlbumWordEvent with the list position rather than to a
                                    // presenter here.
                                    EventBus.getDefault().post(new Event.RemoveAlbumWordEvent(position));
                                } else if (isMe) {
                                    // The delete result arrives in delSuccess(String), which then
                                    // posts DelWordEvent.
                                    new FavWordPresenter(WordMoreHelper.this).delWord(mWordBean);
                                } else {
                                    ToastUtil.showToast(mContext, "举报功能开发中...");
                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * A one-item menu whose only choice copies the word's content to the clipboard.
     */
    public void openCopyDialog() {
        List<String> list = new ArrayList<>();
        list.add("复制句子");

        new MaterialDialog.Builder(mContext)
                .items(list)
                .itemsColorRes(R.color.main_text_color)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        switch (position) {
                            case 0:
                                dialog.dismiss();
                                StringUtils.copy(mWordBean.content, mContext);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Hands the whole WordBean to the album picker screen.
     */
    public void addWordAlbum() {
        Intent intent = new Intent(mContext, AddWordAlbumActivity.class);
        intent.putExtra("word", mWordBean);
        mContext.startActivity(intent);
    }

    /**
     * Builds the link record from the current user, album id and word id; success lands in
     * addToAlbumSuccess, failure in addToAlbumFail.
     */
    public void addToAlbum(int aid, int wordId) {
        WordAlbumItem wordAlbumItem = new WordAlbumItem();
        wordAlbumItem.uid = uid;
        wordAlbumItem.aid = aid;
        wordAlbumItem.wid = wordId;
        if (addWordAblumPresenter == null) {
            addWordAblumPresenter = new AddWordAlbumPresenter(this);
        }
        addWordAblumPresenter.addWordToAlbum(wordAlbumItem);
    }

    /**
     * 提示加入句集
     */
    public void showAddAblumDialog() {
        // Created once per dialog and filled both by the checkbox listener and at submit time, so
        // the checkbox choice is kept until submit.
        final WordAlbum wordAblum = new WordAlbum();
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title("新建句集")
                .customView(R.layout.dialog_add_ablum, true)
                .positiveText("提交")
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The name is trimmed, so leading and trailing spaces are never sent.
                        String ablumName = ablumNameInput.getText().toString().trim();
                        wordAblum.uid = uid;
                        wordAblum.name = ablumName;
                        if (addWordAblumPresenter == null) {
                            addWordAblumPresenter = new AddWordAlbumPresenter(WordMoreHelper.this);
                        }
                        addWordAblumPresenter.addWordAlbum(wordAblum);
                    }
                })
                .build();

        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        // The custom layout must contain tvLength, etAblumName and isMe, since each view is used
        // without a null check.
        tvLength = dialog.getCustomView().findViewById(R.id.tvLength);
        ablumNameInput = dialog.getCustomView().findViewById(R.id.etAblumName);

        ablumNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts trimmed characters, e.g. typing "ab " gives 2, shows "2/20", enables
                // submit and turns the counter dark; only spaces gives 0, disabling submit and
                // turning it gray.
                int length = charSequence.toString().trim().length();
                positiveAction.setEnabled(length > 0);
                tvLength.setText(length + "/20");
                tvLength.setTextColor(length > 0 ? 0xff555555 : ContextCompat.getColor(mContext, R.color.gray_text));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        CheckBox checkBox = dialog.getCustomView().findViewById(R.id.isMe);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stores 1 when checked and 0 when unchecked; if the box is never touched the
                // field keeps its default.
                wordAblum.isMe = isChecked ? 1 : 0;
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Asks for the keyboard once the dialog is visible, so the name field can be typed
                // into at once.
                InputMethodManager imm = (InputMethodManager) mContext.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ablumNameInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
        // Turns submit off after the dialog is shown, because the text watcher only runs once the
        // user types.
        positiveAction.setEnabled(false);
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Used for failures from several presenters and by addToAlbumFail: shows the message and
     * closes the album list dialog when one is set.
     */
    @Override
    public void getDataFail(String msg) {
        ToastUtil.showToast(mContext, msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void addAlbumSuccess(WordAlbum wordAblum) {
        // The cached list is updated only when it is present; the word is still added to the new
        // album either way.
        if (wordAblumList != null) {
            // The new album goes to index 0 below, so addToAlbumSuccess will increment its word
            // count.
            albumPos = 0;
            UserInfo userInfo = UserInfoDataManager.getUserInfo();
            userInfo.albumnum++;
            UserInfoDataManager.saveUserInfo(userInfo);

            // A first entry with id 0 is removed before the new album takes its place; this
            // assumes the list is not empty.
            if (wordAblumList.get(0).id == 0) {
                wordAblumList.remove(0);
            }

            wordAblumList.add(0, wordAblum);
            // Saves under this user's key and refreshes the adapter so the new album shows at the
            // top.
            LocalDataManager.saveUserAblumList(mContext, key, wordAblumList);
            adapter.notifyDataSetChanged();
        }
        addToAlbum(wordAblum.id, mWordBean.id);
    }

    /**
     * Stores the callback, then sends the word's id, owner and current liked value; the result is
     * passed to the callback by favSuccess.
     */
    public void favWord(FavWordResult favWordResult) {
        mFavWordResult = favWordResult;
        new FavWordPresenter(this).favWord(mWordBean.id, mWordBean.uid, mWordBean.liked);
    }

    /**
     * Runs only when the bean is a WordComment; for any other bean nothing is sent and the
     * callback is not stored.
     */
    public void zanComment(FavWordResult favWordResult) {
        if (mWordBean instanceof WordComment) {
            WordComment wordComment = (WordComment) mWordBean;
            mFavWordResult = favWordResult;
            new ZanCommentPresenter(this).zanComment(wordComment.id, wordComment.dataId, wordComment.zaned);
        }
    }

    public void toDetailPage() {
        Intent intent = new Intent(mContext, WordDetailActivity.class);
        intent.putExtra("data", mWordBean);
        mContext.startActivity(intent);
    }

    public void toTagPage(int tagType) {
        Intent intent = new Intent(mContext, TagsActivity.class);
        intent.putExtra("tagType", tagType);
        intent.putExtra("word", mWordBean);
        mContext.startActivity(intent);
    }

    public void toUserPage(int uid) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", uid);
        mContext.startActivity(intent);
    }

    /**
     * Reports success, then bumps the word count of the album at albumPos and saves the list; any
     * failure there, such as no list or a bad index, is ignored.
     */
    @Override
    public void addToAlbumSuccess(String msg) {
        ToastUtil.showToast(mContext, "已成功加入句集");
        try {
            wordAblumList.get(albumPos).wordnum++;
            LocalDataManager.saveUserAblumList(mContext, key, wordAblumList);
        } catch (Exception e) {

        }

        // A second toast then shows the message that came with the result.
        ToastUtil.showToast(mContext, msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void addToAlbumFail(String msg) {
        getDataFail(msg);
    }

    /**
     * Parses the message as the new liked value, e.g. "1" gives 1, while empty, blank or
     * non-numeric text gives 0; mFavWordResult must already be set by favWord.
     */
    @Override
    public void favSuccess(String msg) {
        int liked = 0;

        if (StringUtils.isNotBlank(msg)) {
            try {
                liked = Integer.valueOf(msg);
            } catch (Exception e) {

            }
        }

        mFavWordResult.onSuccess(liked);
    }

    /**
     * After a word is deleted, subscribers receive the whole bean in DelWordEvent so they can drop
     * it from their lists.
     */
    @Override
    public void delSuccess(String id) {
        ToastUtil.showToast(mContext, "删除成功~");
        EventBus.getDefault().post(new Event.DelWordEvent(mWordBean));
    }

    @Override
    public void hitSuccess(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void hitFail(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * Same parsing as favSuccess; the callback must already be set by zanComment, which only
     * stores it for a WordComment.
     */
    @Override
    public void zanSuccess(String msg) {
        int liked = 0;

        if (StringUtils.isNotBlank(msg)) {
            try {
                liked = Integer.valueOf(msg);
            } catch (Exception e) {

            }
        }

        mFavWordResult.onSuccess(liked);
    }

    @Override
    public void delFail() {

    }

    /**
     * After a comment is deleted, subscribers receive its data id in DelWordCommentEvent.
     */
    @Override
    public void delSuccess(int dataId) {
        EventBus.getDefault().post(new Event.DelWordCommentEvent(dataId));
    }

    /**
     * Gets the liked value parsed from the server message, or 0 when it cannot be read.
     */
    public interface FavWordResult {
        void onSuccess(int liked);
    }
}
