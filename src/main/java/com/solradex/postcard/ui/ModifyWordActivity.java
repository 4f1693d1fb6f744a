/*
 * Lets the user edit a piece of card text and hand it back to the caller. The starting type, color
 * and text arrive as intent extras, and the send menu item returns the type, the current color and
 * the edited text with RESULT_OK. A font list, a size bar and a color picker sit in three
 * sub-panels that KPSwitch swaps with the soft keyboard. The font choice and the size position are
 * kept in SPUtil preferences and restored on the next open, while the color is held in cor and
 * updated by onColorChanged. initView must find the views before initData and initEvent use them.
 */
package com.solradex.postcard.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.tools.AssetsUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.LimitRowEditText;
import com.solradex.common.views.RangeBar;
import com.solradex.postcard.DownloadDir;
import com.solradex.postcard.R;
import com.solradex.postcard.adapter.FontAdapter;
import com.solradex.postcard.model.FontItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModifyWordActivity extends BaseActivity implements ColorPicker.OnColorChangedListener {
    /**
     * Used as both the minimum and the maximum line count for multi-line text, so the field stays
     * 8 rows tall.
     */
    private static final int maxLines = 8;
    private static final String TAG = "ModifyWordActivity";
    private KPSwitchPanelLinearLayout mPanelRoot;

    private View mSubPanel1, mSubPanel2, mSubPanel3;
    private ImageView ivFontColor;
    private ImageView ivFont;
    private ImageView ivFontSize;
    private LimitRowEditText etWord;
    private RangeBar rangeBar;
    /**
     * 2 means a single-line signature; any other value gets the multi-line layout.
     */
    private int type;
    /**
     * Text color as an ARGB int; this is the value the send action returns.
     */
    private int cor;
    private String content;
    private ColorPicker picker;
    private ValueBar valueBar;
    private SaturationBar saturationBar;
    private ListView lvFont;

    /**
     * Starts empty, so the download check and the adapter still work when no font JSON is found.
     */
    private List<FontItem> fontItems = new ArrayList<>();
    private FontAdapter fontAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_modify_word;
    }

    @Override
    public void initView() {
        initToolbar(getString(R.string.modify_word));
        lvFont = (ListView) findViewById(R.id.lvFont);
        mPanelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        ivFontColor = (ImageView) findViewById(R.id.ivFontColor);
        ivFont = (ImageView) findViewById(R.id.ivFont);
        ivFontSize = (ImageView) findViewById(R.id.ivFontSize);
        etWord = (LimitRowEditText) findViewById(R.id.etWord);
        mSubPanel1 = mPanelRoot.findViewById(R.id.sub_panel_1);
        mSubPanel2 = mPanelRoot.findViewById(R.id.sub_panel_2);
        mSubPanel3 = mPanelRoot.findViewById(R.id.sub_panel_3);
        rangeBar = (RangeBar) mSubPanel2.findViewById(R.id.rangeBar);
        picker = (ColorPicker) findViewById(R.id.picker);
        saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
        valueBar = (ValueBar) findViewById(R.id.valuebar);
        picker.getColor();
        // The picker's starting color is recorded as the old center color, though that half is
        // hidden below; the linked bars feed saturation and value changes into the picker's color.
        picker.setOldCenterColor(picker.getColor());
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);
        // Every color change reaches onColorChanged.
        picker.setOnColorChangedListener(this);
        picker.setShowOldCenterColor(false);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, type and cor keep their field default of 0 and content stays null, so
        // the field starts empty with the multi-line layout.
        if (extras != null) {
            type = extras.getInt("type", 1);
            // -10855846 is the fallback color when the caller sends none.
            cor = extras.getInt("cor", -10855846);
            content = extras.getString("content", "");
            etWord.setText(content);
            etWord.setTextColor(cor);
            // Places the cursor after the last character, e.g. at 12 for a 12-character text.
            etWord.setSelection(content.length());
        }
        // The last chosen font file name is reapplied before anything is typed.
        String fontname = (String) SPUtil.get(mContext, "fontname", "");
        if (!StringUtils.isEmpty(fontname)) {
            changeFont(fontname);
        }
        // Restores the size bar position (default 1) that the range bar listener saves.
        int fontsizepos = (int) SPUtil.get(mContext, "fontsizepos", 1);
        rangeBar.setCurrentPosition(fontsizepos);
        initTextSize();
        // setLines fixes the field at one row for signatures, on top of the limits initTextSize
        // just set.
        if (type == 2) {
            etWord.setLines(1);
        }
        // The picker opens on the text's current color.
        picker.setNewCenterColor(cor);
        // A font list saved under lolitfonts takes precedence; the bundled font.json is read only
        // when none is saved.
        String json = SPUtil.get(mContext, "lolitfonts", "").toString();
        if (StringUtils.isEmpty(json)) {
            json = AssetsUtils.getTextFromAssets(mContext, "font.json");
        }
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            fontItems = gson.fromJson(json, new TypeToken<List<FontItem>>() {
            }.getType());
        }
        // An entry counts as downloaded only if its file exists under fontDir and its MD5 equals
        // the listed md5. Entries without a downloadUrl keep the value they were parsed with.
        for (FontItem font : fontItems) {
            if (!StringUtils.isEmpty(font.downloadUrl)) {
                File file = new File(DownloadDir.fontDir + font.downloadUrl);
                if (file.exists() && MD5Utils.encodeMD5(file).equals(font.md5)) {
                    font.downloaded = true;
                }
            }
        }
        fontAdapter = new FontAdapter(mContext, fontItems);
        lvFont.setAdapter(fontAdapter);
    }

    @Override
    public void initEvent() {
        valueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {

            }
        });
        saturationBar.setOnSaturationChangedListener(new SaturationBar.OnSaturationChangedListener() {
            @Override
            public void onSaturationChanged(int saturation) {

            }
        });
        rangeBar.setOnRangeBarListener(new RangeBar.OnRangeBarListener() {
            @Override
            public void onClick(int position) {
                // Only the position is stored; initData reads it back on the next open.
                SPUtil.put(mContext, "fontsizepos", position);
            }
        });
        // Keyboard visibility is only logged.
        KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                Log.d(TAG, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
            }
        });
        //绑定面板与各触发 View 的点击切换
        KPSwitchConflictUtil.attach(mPanelRoot, etWord, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // Opening a panel takes focus off the text field; going back to the keyboard gives
                // it focus again so typing resumes.
                if (switchToPanel) {
                    etWord.clearFocus();
                } else {
                    etWord.requestFocus();
                }
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel1, ivFont),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel2, ivFontSize),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel3, ivFontColor));
        lvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row already stored as fontpos (default 0) does nothing.
                int fontpos = (int) SPUtil.get(mContext, "fontpos", 0);
                if (fontpos != position) {
                    FontItem fontItem = fontItems.get(position);
                    // Row 0 is accepted without the downloaded check, while any other row needs a
                    // file verified in initData. Example: with 0 stored, tapping an undownloaded
                    // row 3 shows a message, while tapping a downloaded row 3 stores 3 and its
                    // downloadUrl, then applies the font.
                    if (position == 0 || fontItem.downloaded) {
                        // The file name comes from downloadUrl; changeFont falls back to the
                        // default typeface when it is empty.
                        String fontName = fontItems.get(position).downloadUrl;
                        SPUtil.put(mContext, "fontpos", position);
                        SPUtil.put(mContext, "fontname", fontName);
                        fontAdapter.notifyDataSetChanged();
                        changeFont(fontName);
                        fontAdapter.notifyDataSetChanged();
                    } else {
                        showMsg("请先下载该字体！");
                    }
                }
            }
        });
    }

    public void initTextSize() {
        // The size is fixed at 14sp whatever the range bar shows. Type 2 gets one line and a
        // signature hint; any other type gets a fixed 8 rows.
        etWord.setTextSize(14);
        etWord.setMaxLines(type == 2 ? 1 : maxLines);
        etWord.setHint(type == 2 ? "填写你的签名" : "最多不超过5行");
        etWord.setMinLines(type == 2 ? 1 : maxLines);
    }

    /**
     * Empty name, or a font file that is no longer there, means the default typeface. Otherwise the
     * font is read from the file of that name under DownloadDir.fontDir.
     */
    public void changeFont(String name) {
        if (StringUtils.isEmpty(name) || !new File(DownloadDir.fontDir + name).exists()) {
            etWord.setTypeface(null);
        } else {
            etWord.setTypeface(Typeface.createFromFile(DownloadDir.fontDir + name));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_send) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            // cor holds the last picker change, or the incoming color if the picker was never
            // touched.
            intent.putExtra("cor", cor);
            intent.putExtra("content", etWord.getText().toString().trim());
            // The text is trimmed before it is returned.
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onColorChanged(int cor) {
        // The parameter shadows the field, so this.cor is the stored color. It is also saved under
        // the "color" key and applied to the text at once.
        this.cor = cor;
        SPUtil.put(mContext, "color", this.cor);
        etWord.setTextColor(this.cor);
    }
}
