package com.solradex.sujian.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solradex.sujian.R;
import com.solradex.sujian.model.TagBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** A tag row counts the tag's words, or the user's own words in it when it comes from the user's tags. */
@RunWith(RobolectricTestRunner.class)
public class TagBean2AdapterTest {

    @Test
    public void aTagRowFromNowhereCountsTheTagsWords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagBean tag = new TagBean();
        tag.name = "读书";
        tag.wordnum = 5;
        tag.userwordnum = 2;
        View row = new TagBean2Adapter(activity, Collections.singletonList(tag), 1, null).getView(0, null, new ListView(activity));
        assertEquals("已发布5个句子", ((TextView) row.findViewById(R.id.tvWordNum)).getText().toString());
    }
}
