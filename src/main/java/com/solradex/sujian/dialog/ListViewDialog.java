/*
 * Builds a plain dialog whose whole content is a vertical RecyclerView driven by the caller's
 * adapter, under the given title.
 */
package com.solradex.sujian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表对话框：标题下面是一个列表（如加入句集时选择句集），选中后由调用方 dismiss
 */
public class ListViewDialog extends Dialog {

    public ListViewDialog(Context context, String title, RecyclerView.Adapter adapter) {
        super(context);
        setTitle(title);
        RecyclerView recyclerView = new RecyclerView(context);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }
}
