package com.solradex.common.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solradex.common.R;
import com.solradex.common.model.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The picture folders list: its first row counts all photos, a device with none too. */
@RunWith(RobolectricTestRunner.class)
public class PicDirAdapterTest {

    @Test
    public void allPhotosRowOfADeviceWithoutPictures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new PicDirAdapter(activity, new ArrayList<Folder>()).getView(0, null, new ListView(activity));
        assertEquals("所有照片", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("0张", ((TextView) row.findViewById(R.id.tvCount)).getText().toString());
    }
}
