/*
 * Shows one user's profile page: a header with avatar, name, description and fan and follow counts
 * over a large background picture, above three tabbed list fragments in a MagicHeaderViewPager,
 * all inside a SmartRefreshLayout. initView builds the pager, the refresh settings, the toolbar
 * and the header views. initEvent wires listeners to those views and reads height, so initView
 * must run first. initData reads the "userid" extra, asks the presenter for the user and fills the
 * header from cached data meanwhile. The presenter answers through the UserInfoView callbacks.
 * mOffset and mScrollY let the refresh-drag listener and the header-scroll listener share one
 * picture position.
 */
package com.solradex.sujian.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calravo.mhvp.core.MagicHeaderUtils;
import com.calravo.mhvp.core.MagicHeaderViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.CircleImageView;
import com.solradex.im.presenter.UserInfoView;
import com.solradex.im.presenter.UserPagePresenter;
import com.solradex.im.ui.UserInfoActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.adapter.UserPage2Adapter;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.fragment.UserTagFragment;
import com.solradex.sujian.fragment.UserWordAlbumFragment;
import com.solradex.sujian.fragment.UserWordFragment;
import com.solradex.sujian.helper.ClassicsHeader;
import com.solradex.sujian.helper.ShareHelper;
import com.solradex.sujian.helper.SystemHelper;
import com.solradex.sujian.helper.WordMoreHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Acts as the presenter's UserInfoView, so user loading and follow results come back through
 * showUserInfo, getDataFail, followSuccess and followFail.
 */
public class UserPageActivity extends MvpActivity<UserPagePresenter> implements UserInfoView {
    /**
     * Tab titles, in the same order as the fragments added in initData; the length also sets the
     * pager's offscreen page limit.
     */
    public String[] tabs = {"句子", "句集", "句签"};
    private MagicHeaderViewPager mMagicHeaderViewPager;
    private List<BaseInnerListFragment> fragmentList;
    View headerView;
    private UserPage2Adapter userPageAdapter;
    CircleImageView ivAvatar;
    TextView tvDescpt;
    View viewLine;
    TextView tvFansNum;
    TextView tvFollowNum;
    TextView tvUserName;
    @BindView(R.id.tvUserInfo)
    TextView tvUserInfo;
    @BindView(R.id.ivFollow)
    ImageView ivFollow;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.llFollow)
    LinearLayout llFollow;
    @BindView(R.id.progress)
    MaterialProgressBar progressBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Handed to setHeaderMaxDragRate in initView.
     */
    float maxDragRate = 1.3f;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    /**
     * Screen width and 0.6 of it, set in initCustomHeader; for example a width of 1080 gives a
     * height of 648, which becomes the header height and half the picture height.
     */
    private int width, height;
    @BindView(R.id.rlPic)
    RelativeLayout rlPic;
    RelativeLayout rlHead;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R.id.ivRight)
    ImageView ivRight;

    /**
     * Read from the "userid" extra; comparing it with the logged-in uid decides between the
     * own-page and other-user layouts.
     */
    private int userid;
    private UserInfo mUserInfo;
    WordMoreHelper wordMoreHelper;
    /**
     * Background picture URL built in initUserInfo; the share action fetches it before sharing.
     */
    private String pic;
    /**
     * True between onResume and onPause; header-scroll effects are applied only then.
     */
    private boolean isVisible = false;
    /**
     * Half of the current refresh-header drag offset, set in onHeaderMoving and used as the
     * picture's base position in onHeaderScroll.
     */
    private int mOffset = 0;
    /**
     * Header scroll clamped to maxY, which sets how far the picture moves up.
     */
    private int mScrollY = 0;

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_user_page2;
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        // This is a static setting on SmartRefreshLayout, so it reaches past this screen, and
        // every header it builds holds this activity's ivRight, until onDestroy clears it.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Transparent primary color with white accent for each header the creator builds.
                layout.setPrimaryColorsId(R.color.transparent, android.R.color.white);
                return new ClassicsHeader(context, ivRight);
            }
        });

        // Footer is switched off (height 0, load-more disabled), so only the pull-down header is
        // active on this screen.
        refreshLayout.setHeaderMaxDragRate(maxDragRate);
        refreshLayout.setHeaderInsetStart(10);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setFooterHeight(0);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setFooterMaxDragRate(1f);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; onEventMainThread is only reached while this
        // pairing is in place.
        EventBus.getDefault().register(this);
        // Subclassed to supply a custom tab bar: layout_tabs1 is inflated at 45dp tall and its
        // SlidingTabLayout becomes the pager's tab strip.
        mMagicHeaderViewPager = new MagicHeaderViewPager(this) {


            @Override
            protected void initTabsArea(final LinearLayout tabsArea) {

                final ViewGroup viewGroup = (ViewGroup) LayoutInflater
                        .from(UserPageActivity.this)
                        .inflate(R.layout.layout_tabs1, null);

                tabsArea.addView(viewGroup, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        MagicHeaderUtils.dp2px(
                                UserPageActivity.this,
                                45f)));
                SlidingTabLayout tabLayout = (SlidingTabLayout) viewGroup.findViewById(R.id.tabLayout);
                setTabsArea(viewGroup);

                //set mTabs
                setPagerSlidingTabStrip(tabLayout);
            }
        };
        // The pager fills mhvp_parent in both directions.
        FrameLayout parentLayout = (FrameLayout) findViewById(
                R.id.mhvp_parent);

        FrameLayout.LayoutParams parent_params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        parentLayout.addView(mMagicHeaderViewPager,
                parent_params);


        initToolbar("");
        // Toolbar background and title start fully transparent; onHeaderScroll fades them in as
        // the header scrolls away.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        tvTitle.setTextColor(Color.TRANSPARENT);
        setSupportActionBar(mToolbar);

        initCustomHeader();
    }

    private void initCustomHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_userpage_header, null);
        rlHead = (RelativeLayout) headerView.findViewById(R.id.rlHead);
        // Header is screen width by 0.6 of it; the picture is twice that height and pulled up by
        // 75dp, e.g. width 1080 gives a 648 px header and a 1296 px picture.
        width = DisplayUtils.getScreenWidth(mContext);
        height = (int) (width * 0.6);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(width, height * 2);
        rlHead.setLayoutParams(headParams);
        picParams.topMargin = -DisplayUtils.dip2px(mContext, 75);
        rlPic.setLayoutParams(picParams);

        // These header views come from the inflated layout, not from the ButterKnife bindings, so
        // they are only set after this method runs.
        tvUserName = (TextView) headerView.findViewById(R.id.tvUserName);
        tvFansNum = (TextView) headerView.findViewById(R.id.tvFansNum);
        tvFollowNum = (TextView) headerView.findViewById(R.id.tvFollowNum);
        tvDescpt = (TextView) headerView.findViewById(R.id.tvDescpt);
        ivAvatar = (CircleImageView) headerView.findViewById(R.id.ivAvatar);
        viewLine = headerView.findViewById(R.id.viewLine);
        mMagicHeaderViewPager.addHeaderView(headerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing waits for the user info, as the avatar does.
        if (item.getItemId() == R.id.share && mUserInfo != null) {
            // With a picture URL, GetImageCacheTask fetches it and the share runs in its
            // onSuccess; otherwise the share goes out at once with an empty image.
            if (StringUtils.isNotBlank(pic)) {
                new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
                    @Override
                    public void onSuccess(String result) {
                        ShareHelper.shareUser(mContext, mUserInfo, result);
                    }
                }).execute(pic);
            } else
                ShareHelper.shareUser(mContext, mUserInfo, "");
        }
        // The super result is returned even after sharing, so this method does not itself mark the
        // share item as handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initEvent() {
        tvUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A follow value of 0 means not following; the profile details screen opens only
                // when the user is followed and logged in.
                if (mUserInfo != null && SystemHelper.checkLoginStatusAndTip(mContext)) {
                    if (mUserInfo.follow == 0) {
                        showMsg("关注对方后才可以查看对方资料~");
                    } else {
                        Intent intent = new Intent(mContext, UserInfoActivity.class);
                        intent.putExtra("userInfo", mUserInfo);
                        startActivity(intent);
                    }
                }

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling loads nothing: the refresh ends at once, and the gesture only moves the
                // picture through onHeaderMoving.
                refreshLayout.finishRefresh(0);
            }
        });
        mMagicHeaderViewPager.setOnHeaderScrollListener(new MagicHeaderViewPager.OnHeaderScrollListener() {
            private int lastScrollY = 0;
            // Computed once, when the listener is built, so height must already be set; it is
            // header height minus the 45dp tab bar and the status bar, e.g. 648 − 135 − 72 = 441
            // px.
            private int maxY = height - DisplayUtils.dip2px(mContext, 45f) - DisplayUtils.getStatusBarHeight(mContext);

            @Override
            public void onHeaderScroll(int scrollY) {
                if (isVisible) {
                    // Pull-to-refresh is allowed only while the header is scrolled fully to the
                    // top.
                    refreshLayout.setEnableRefresh(scrollY == 0);
                    System.out.println("scrollY=" + scrollY);
                    System.out.println("maxY=" + maxY);
                    // The picture follows the scroll only while the previous position was below
                    // maxY, rising by a third less than the content: mOffset 0 and scroll 300 give
                    // −200.
                    if (lastScrollY < maxY) {
                        System.out.println("lastScrollY=" + lastScrollY);
                        scrollY = Math.min(maxY, scrollY);
                        mScrollY = scrollY > maxY ? maxY : scrollY;
                        ivPic.setTranslationY(mOffset - (int) (mScrollY / 1.5));
                    }
                    lastScrollY = scrollY;
                    // Fade factor 1 at the top, falling linearly to 0 at maxY and held at 0
                    // beyond; scroll 220 of 441 gives about 0.5.
                    float alpha = 1 - (scrollY / (maxY + 0.0f));
                    if (alpha < 0)
                        alpha = 0;
                    ivAvatar.setAlpha(alpha);
                    tvUserName.setAlpha(alpha);
                    tvDescpt.setAlpha(alpha);
                    viewLine.setAlpha(alpha);
                    tvFansNum.setAlpha(alpha);
                    tvFollowNum.setAlpha(alpha);
                    // As the header fades, the title turns white and the toolbar turns black at
                    // half that opacity; a factor of 0.5 gives a title alpha of 127 and a toolbar
                    // alpha of 63.
                    tvTitle.setTextColor(Color.argb((int) (255 - alpha * 255), 255, 255, 255));
                    mToolbar.setBackgroundColor(Color.argb((int) (0.5 * (int) (255 - alpha * 255)), 0, 0, 0));
                }


            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Picture moves down by half the drag, only while refresh is enabled, i.e. at the
                // top: a 200 px drag moves it 100 px.
                if (refreshLayout.isEnableRefresh()) {
                    mOffset = offset / 2;
                    ivPic.setTranslationY(mOffset);
                }
            }


            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }
        });
        llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    // On one's own page the button opens the editor. For another user, the icon
                    // and text are swapped for a spinner until followFail or followSuccess
                    // restores them, and the presenter gets the current follow state.
                    if (UserInfoDataManager.getUserInfo().uid == userid)
                        startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                    else if (mUserInfo != null && SystemHelper.checkLoginStatusAndTip(mContext)) {
                        ivFollow.setVisibility(View.GONE);
                        tvFollow.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        mvpPresenter.followUser(userid, mUserInfo.follow);
                    }
                }
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to show until the user info has loaded.
                if (mUserInfo == null)
                    return;
                // Created on first avatar tap and released in onDestroy.
                if (wordMoreHelper == null)
                    wordMoreHelper = new WordMoreHelper(mContext, null);
                wordMoreHelper.clickPic(mUserInfo.getAvatar(), ivAvatar);
            }
        });
        tvFansNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the fans list; type 0 in the next listener opens the follow list.
                toUserFriend(1);
            }
        });
        tvFollowNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserFriend(0);
            }
        });
    }

    /**
     * Starts UserFriendActivity for this page's user, with type picking which list is shown.
     */
    public void toUserFriend(int type) {
        Intent intent = new Intent(mContext, UserFriendActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userid", userid);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // A missing extras bundle finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            finish();
        else
            userid = bundle.getInt("userid");

        mvpPresenter.getUserInfo(userid);
        fragmentList = new ArrayList<>();

        // The fragments are added in the same order as the tab titles, and each is built for
        // userid.
        UserWordFragment userWordFragment = UserWordFragment.newInstance(userid);
        fragmentList.add(userWordFragment);
        UserWordAlbumFragment wordAlbumFragment = UserWordAlbumFragment.newInstance(userid);
        fragmentList.add(wordAlbumFragment);
        UserTagFragment wordTagFragment = UserTagFragment.newInstance(userid);
        fragmentList.add(wordTagFragment);

        userPageAdapter = new UserPage2Adapter(getSupportFragmentManager(),
                fragmentList, tabs);

        mMagicHeaderViewPager.setPagerAdapter(userPageAdapter);
        // Offscreen limit equal to the tab count keeps all three fragments alive while switching
        // tabs.
        mMagicHeaderViewPager.getViewPager().setOffscreenPageLimit(tabs.length);

        // Own page is filled at once from the logged-in info. For others, name and description
        // stay hidden until showUserInfo, and the page cache saved in onDestroy fills the rest
        // meanwhile.
        if (UserInfoDataManager.getUserInfo().uid == userid)
            initUserInfo(UserInfoDataManager.getUserInfo());
        else {
            tvUserName.setVisibility(View.INVISIBLE);
            tvDescpt.setVisibility(View.INVISIBLE);
            UserInfo userInfo = UserInfoDataManager.getUserPageInfo(userid);
            if (userInfo != null)
                initUserInfo(userInfo);
        }
    }

    /**
     * Ignored after destruction. It stores mUserInfo, which share, follow and avatar taps wait
     * for. Own page hides the follow bar and makes the description open the editor, with an edit
     * icon; others get the follow button state.
     */
    public void initUserInfo(final UserInfo userInfo) {
        if (isDestroy)
            return;
        mUserInfo = userInfo;
        if (userid == UserInfoDataManager.getUserInfo().uid) {
            rlBottom.setVisibility(View.GONE);
            Drawable drawable = BitmapUtils.resToDrawable(mContext, R.drawable.ic_edit_userinfo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDescpt.setCompoundDrawables(null, null, drawable, null);
            tvDescpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemHelper.checkLoginStatusAndTip(mContext))
                        startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                }
            });
        } else
            initFollow(userInfo.follow);

        tvFansNum.setText("粉丝  " + userInfo.fansnum);
        tvFollowNum.setText("关注  " + userInfo.follownum);
        // A sex value of 1 shows the male icon; any other value shows the female one.
        Drawable drawable = BitmapUtils.resToDrawable(mContext, userInfo.sex == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvUserName.setCompoundDrawables(null, null, drawable, null);
        tvUserName.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 4));
        int avatarSize = DisplayUtils.dip2px(mContext, 72f);
        if (StringUtils.isNotBlank(userInfo.avatar)) {
            GlideUtils.loadAvatarView(mContext, CommonValue.getAvatarImageUrl(userInfo.getAvatar(), avatarSize, avatarSize), ivAvatar);
        }
        // Requested at width by twice height, matching the rlPic size set in initCustomHeader.
        pic = CommonValue.getImageUrl(userInfo.getBigpic(), this.width, this.height * 2);
        if (StringUtils.isNotBlank(userInfo.bigpic)) {
            GlideUtils.loadImageView(mContext, pic, ivPic);
        }
        tvUserName.setText(userInfo.nickname);
        tvDescpt.setText(userInfo.getDescpt());
        tvTitle.setText(userInfo.nickname);
    }

    /**
     * EventBus handler for user-info updates; it redraws only when this page shows the logged-in
     * user.
     */
    public void onEventMainThread(BaseEvent.UpdateUserInfo event) {
        if (UserInfoDataManager.getUserInfo().uid == userid) {
            initUserInfo(UserInfoDataManager.getUserInfo());
        }
    }

    /**
     * A value of 1 shows the followed text, selection and icon; any other value shows the follow
     * prompt.
     */
    public void initFollow(int follow) {
        tvFollow.setText(follow == 1 ? "已关注" : "关注");
        tvFollow.setSelected(follow == 1);
        ivFollow.setImageResource(follow == 1 ? R.drawable.ic_added_11 : R.drawable.ic_add_11);
    }

    @Override
    public void getDataFail(String errorMsg) {
        showMsg(errorMsg);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (isDestroy)
            return;
        // Reveals the name and description that initData hid for other users.
        tvUserName.setVisibility(View.VISIBLE);
        tvDescpt.setVisibility(View.VISIBLE);
        initUserInfo(userInfo);
    }

    @Override
    public void followSuccess(String msg) {
        if (isDestroy)
            return;
        ivFollow.setVisibility(View.VISIBLE);
        tvFollow.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Flips follow between 0 and 1. Following adds one to this user's fans and to the
        // logged-in user's follow count, which is saved; unfollowing subtracts one from each.
        mUserInfo.follow = 1 - mUserInfo.follow;
        initFollow(mUserInfo.follow);
        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        if (mUserInfo.follow == 1) {
            mUserInfo.fansnum++;
            userInfo.follownum++;
        } else {
            mUserInfo.fansnum--;
            userInfo.follownum--;
        }
        UserInfoDataManager.saveUserInfo(userInfo);
        tvFansNum.setText("粉丝  " + mUserInfo.fansnum);
    }

    @Override
    public void followFail(String msg) {
        // Restores the follow controls and shows the message; the follow state is left unchanged.
        if (isDestroy)
            return;
        showMsg(msg);
        ivFollow.setVisibility(View.VISIBLE);
        tvFollow.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected UserPagePresenter createPresenter() {
        return new UserPagePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the last shown info as the page cache that initData reads for this user next time.
        // It also clears the static header creator and unregisters from EventBus.
        if (mUserInfo != null)
            UserInfoDataManager.saveUserPageInfo(mUserInfo);
        wordMoreHelper = null;
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(null);
        EventBus.getDefault().unregister(this);
    }

}
