package com.solradex.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.R;
import com.solradex.common.adapter.PicDirAdapter;
import com.solradex.common.adapter.SelectPicAdapter;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.model.Folder;
import com.solradex.common.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 选择图片：媒体库里的图片按文件夹分组，点一张即返回，结果里 "path" 是它的路径，"select_result" 是只含它的列表
 */
public class SelectPicActivity extends BaseActivity {

    public static final int REQUEST_IMAGE = 200;

    private RecyclerView recyclerview;
    private ListView lvDir;
    private TextView tvDir;

    private ArrayList<Image> allImages = new ArrayList<>();
    private ArrayList<Folder> folders = new ArrayList<>();
    private SelectPicAdapter mAdapter;

    /**
     * selected 为已选的图片（打勾显示）。调用方只用 mode 0、limit 1：点一张即返回
     */
    public static void toSelectPicActivity(Activity activity, ArrayList<String> selected, int mode, int limit) {
        Intent intent = new Intent(activity, SelectPicActivity.class);
        intent.putStringArrayListExtra("selected", selected);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_select_pic;
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected void initView() {
        initToolbar("选择图片");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        lvDir = (ListView) findViewById(R.id.lvDir);
        tvDir = (TextView) findViewById(R.id.tvDir);
        ArrayList<String> selected = getIntent().getStringArrayListExtra("selected");
        mAdapter = new SelectPicAdapter(mContext, new ArrayList<Image>(), selected == null ? new ArrayList<String>() : selected, 3);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerview.setAdapter(mAdapter);
        lvDir.setAdapter(new PicDirAdapter(mContext, folders));
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String path = mAdapter.getItem(position).path;
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                Intent data = new Intent();
                data.putExtra("path", path);
                data.putStringArrayListExtra("select_result", result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        tvDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有图片时不显示文件夹列表（"所有照片"一行要用第一个文件夹的封面）
                if (!folders.isEmpty()) {
                    lvDir.setVisibility(lvDir.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
        lvDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Folder folder = position == 0 ? null : folders.get(position - 1);
                tvDir.setText(folder == null ? "所有照片" : folder.name);
                mAdapter.setNewData(folder == null ? allImages : folder.images);
                lvDir.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<Image> images = new ArrayList<>();
                final LinkedHashMap<String, Folder> dirs = new LinkedHashMap<>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        File file = path == null ? null : new File(path);
                        if (file == null || !file.exists()) continue;
                        Image image = new Image();
                        image.path = path;
                        images.add(image);
                        String dir = file.getParent();
                        Folder folder = dirs.get(dir);
                        if (folder == null) {
                            folder = new Folder();
                            folder.name = new File(dir).getName();
                            folder.path = dir;
                            folder.cover = image;
                            folder.images = new ArrayList<>();
                            dirs.put(dir, folder);
                        }
                        folder.images.add(image);
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroy) return;
                        allImages.addAll(images);
                        folders.addAll(dirs.values());
                        ((PicDirAdapter) lvDir.getAdapter()).notifyDataSetChanged();
                        mAdapter.setNewData(allImages);
                    }
                });
            }
        }.start();
    }
}
