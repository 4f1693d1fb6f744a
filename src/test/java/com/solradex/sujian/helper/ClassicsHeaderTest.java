package com.solradex.sujian.helper;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.c.d_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user page's pull on its header picture: a ClassicsHeader made by the default creator, as UserPageActivity sets it. */
@RunWith(RobolectricTestRunner.class)
public class ClassicsHeaderTest {

    private SmartRefreshLayout refreshLayout;
    private ListView list;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageView ivRight = new ImageView(activity);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new b_2() {
            @Override
            public f_2 createRefreshHeader(Context context, i layout) {
                return new ClassicsHeader(context, ivRight);
            }
        });
        refreshLayout = new SmartRefreshLayout(activity);
        list = new ListView(activity);
        refreshLayout.addView(list);
        refreshLayout.setHeaderMaxDragRate(1.3f);
        refreshLayout.setOnRefreshListener_2(new d_2() {
            @Override
            public void onRefresh(i layout) {
                refreshes++;
                refreshLayout.finishRefresh_3(0);
            }
        });
        activity.setContentView(refreshLayout);
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 480, 800);
    }

    private void pull(int toY) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= toY; y += 10) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
    }

    private void release() {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceAndSpringsBack() {
        pull(700);
        assertTrue(refreshLayout.getChildAt(0) instanceof ClassicsHeader);
        assertTrue(list.getTranslationY() > 0);
        release();
        assertEquals(1, refreshes);
        assertEquals(0f, list.getTranslationY(), 0.5f);
    }

    @Test
    public void shortPullOrDisabledRefreshDoesNotRefresh() {
        pull(130);
        release();
        refreshLayout.setEnableRefresh_2(false);
        pull(700);
        assertEquals(0f, list.getTranslationY(), 0.5f);
        release();
        assertEquals(0, refreshes);
    }
}
