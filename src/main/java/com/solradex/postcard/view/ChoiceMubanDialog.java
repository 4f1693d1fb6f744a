/*
 * A bottom-anchored dialog that lets the user pick one of seven paper drawables from a
 * horizontally scrolling list. The constructor styles the window (bottom gravity, slide animation,
 * dismiss on outside touch) and sets the view built by getDialogView as the content. getDialogView
 * fills a GalleryAdapter with drawable resource IDs and attaches the caller's click listener.
 * showDialog shows the dialog and then stretches the window to the screen width.
 */
package com.solradex.postcard.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.postcard.R;
import com.solradex.postcard.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceMubanDialog extends Dialog{

    private Context mContext;
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    private List<Integer> mDatas;
    private GalleryAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener may be null; the adapter then gets no click listener from this class.
     */
    public ChoiceMubanDialog(@NonNull Context context, GalleryAdapter.OnItemClickLitener listener) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mOnItemClickLitener = listener;
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomAnim);
        setContentView(getDialogView());
    }

    /**
     * Each call inflates a fresh layout and builds a new list and adapter; only the constructor
     * installs the result as content.
     */
    public View getDialogView(){
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_choice_muban,null);
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置适配器
        mDatas = new ArrayList<>();
        // List order is the on-screen order, left to right.
        mDatas.add(R.drawable.paper_01);
        mDatas.add(R.drawable.paper_02);
        mDatas.add(R.drawable.paper_03);
        mDatas.add(R.drawable.paper_04);
        mDatas.add(R.drawable.paper_05);
        mDatas.add(R.drawable.paper_06);
        mDatas.add(R.drawable.paper_07);
        mAdapter = new GalleryAdapter(mContext , mDatas);
        mRecyclerView.setAdapter(mAdapter);
        if(mOnItemClickLitener!=null) {
            mAdapter.setOnItemClickLitener(mOnItemClickLitener);
        }
        return layout;
    }

    public void showDialog(){
        show();
        // The width is changed after show(), so the shown window spans the screen width that
        // DisplayUtils reports.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(mContext);
        getWindow().setAttributes(params);
    }

}
