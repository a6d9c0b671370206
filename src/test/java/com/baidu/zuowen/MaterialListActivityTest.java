/*
 * Drives the material list screen against the local server. before starts the server, and each
 * test launches through Launch.start. The tests check titles, rows and tag spans, the back button
 * and swipe, the tag popup, pull to refresh, paging, the empty and error states, bus events and
 * the detail screen. popup and toast read the latest popup and toast from Robolectric's shadows.
 * drag replays a slow finger drag through the activity's dispatchTouchEvent, so
 * SlidingBackAcitivity and the pull frame both see it.
 */
package com.baidu.zuowen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.zuowen.common.lib.pulltorefresh.PullToRefreshBase;
import com.baidu.zuowen.server.MaterialServer;
import com.baidu.zuowen.ui.material.MaterialDetailActivity;
import com.baidu.zuowen.ui.material.MaterialListActivity;
import com.baidu.zuowen.ui.material.NoLineClickSpan;
import com.baidu.zuowen.ui.plugin.ZuowenEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static com.baidu.zuowen.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialListActivityTest {

    @Before
    public void before() throws Exception {
        // Tests that stop the server rely on this to have it running again for the next test.
        startServer();
    }

    @Test
    public void opensPageOneOfTheTitleTag() throws Exception {
        Activity activity = start("");
        // With no tags, the title is the string that the server treats as matching every material.
        assertEquals("热门素材", text(activity, R.id.textview_titlebar_title));
        View row = rows(activity).get(0);
        // Title and collect count are compared concatenated, so one assertion checks both views.
        assertEquals("母亲的手128人收藏", text(row, R.id.textview_materiallist_title) + text(row, R.id.textview_materiallist_collectnum));
        TextView tags = (TextView)row.findViewById(R.id.textview_materiallist_tags);
        Spanned spanned = (Spanned)tags.getText();
        // Tags are joined with List.Separator and end with it, as fillTagStrings builds them.
        assertEquals("亲情 成长 ", spanned.toString());
        // The first tag has two characters plus one separator, so the second span starts at 3;
        // each tag gets its own NoLineClickSpan.
        assertEquals(3, spanned.getSpanStart(spanned.getSpans(0, 9, NoLineClickSpan.class)[1]));

        // With tags, the title is the first one, and every row on the first page must carry it.
        activity = start("亲情,自然");
        assertEquals("亲情", text(activity, R.id.textview_titlebar_title));
        for (View each : rows(activity)) {
            assertTrue(text(each, R.id.textview_materiallist_tags).contains("亲情"));
        }
    }

    @Test
    public void backAndSwipeRightFinish() throws Exception {
        Activity activity = start("");
        activity.findViewById(R.id.imgview_titlebar_back).performClick();
        assertTrue(activity.isFinishing());
        activity = start("");
        // A 30-px vertical drag has no rightward movement, so the activity stays.
        drag(activity, 100, 200, 100, 230);
        assertFalse(activity.isFinishing());
        // A 290-px rightward drag passes a third of the window width, so the activity finishes.
        drag(activity, 10, 200, 300, 210);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tagChooserTurnsTheArrowAndReloads() throws Exception {
        Activity activity = start("亲情,自然");
        View arrow = activity.findViewById(R.id.imgview_titlebar_title);
        // Tapping the title starts the arrow's animation and opens the tag popup.
        activity.findViewById(R.id.textview_titlebar_title).performClick();
        assertNotNull(arrow.getAnimation());
        PopupWindow popup = popup(arrow);
        ((ListView)popup.getContentView().findViewById(R.id.listview_popwindow_firstlevel)).performItemClick(null, 1, 1);
        // Picking the second tag closes the popup, retitles the screen and reloads.
        assertFalse(popup.isShowing());
        assertEquals("自然", text(activity, R.id.textview_titlebar_title));
        // Rows come from the server, so the first title is polled rather than checked at once.
        idleUntil(() -> text(rows(activity).get(0), R.id.textview_materiallist_title).equals("秋天的银杏"));

        arrow.performClick();
        popup = popup(arrow);
        Object opening = arrow.getAnimation();
        // Tapping the popup's content outside the list dismisses it and gives the arrow a new
        // animation.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        assertNotSame(opening, arrow.getAnimation());

        // With the server stopped, the reload fails; the test only needs the loading view gone
        // afterwards.
        MaterialServer.stop();
        arrow.performClick();
        ((ListView)popup(arrow).getContentView().findViewById(R.id.listview_popwindow_firstlevel)).performItemClick(null, 0, 0);
        idleUntil(() -> !activity.findViewById(R.id.loadingview_listmaterial).isShown());
    }

    @Test
    public void pullsRefreshAtTheTopAndLoadMoreAtTheBottom() throws Exception {
        Activity activity = start("");
        TextView header = ((PullToRefreshBase<?>)activity.findViewById(R.id.listview_listmaterial)).getLoadingLayoutProxy(true, false);
        // 30 px passes the touch slop but not the release distance, so on the up the header hides
        // again.
        drag(activity, 160, 200, 160, 230);
        assertFalse(header.isShown());
        // Scrolls to the end, so the list can't scroll down and a pull up reaches the footer.
        list(activity).setSelection(3);
        // A 200-px upward drag at the bottom arms the footer and loads page two, three more rows.
        drag(activity, 160, 350, 160, 150);
        idleUntil(() -> rows(activity).size() == 6);
        list(activity).setSelection(0);
        // A 200-px downward drag at the top starts a refresh; the header shows the refreshing
        // label before the reply, and the reply resets the list to page one.
        drag(activity, 160, 150, 160, 350);
        assertEquals("正在刷新", header.getText().toString());
        idleUntil(() -> rows(activity).size() == 3);
        assertFalse(header.isShown());
    }

    @Test
    public void scrollingTheLastRowIntoViewLoadsMoreUntilTheLastPageToasts() throws Exception {
        Activity activity = start("亲情");
        // The first page of this tag is taller than the list, so an upward drag scrolls it instead
        // of pulling the footer.
        assertTrue(list(activity).canScrollVertically(1));
        drag(activity, 160, 400, 160, 100);
        ((MaterialListActivity)activity).pullUpToLoadMore();
        // Page two brings the count from three to five, so the next request is for the last page.
        idleUntil(() -> rows(activity).size() == 5);
        list(activity).setSelection(5);
        // At the last page, a further pull at the bottom adds no rows and shows a toast instead.
        drag(activity, 160, 350, 160, 150);
        // One second of looper time lets any request and the toast finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, rows(activity).size());
        assertEquals("已经是最后一页了", toast());
    }

    @Test
    public void tagWithoutMaterialsShowsTheEmptyView() throws Exception {
        assertFalse(list(start("")).getEmptyView().isShown());
        // The empty view shows only for a tag with no materials.
        assertTrue(list(start("科幻")).getEmptyView().isShown());
    }

    @Test
    public void failureShowsTheErrorPageWhoseRetryReloads() throws Exception {
        MaterialServer.stop();
        Activity activity = start("");
        View error = activity.findViewById(R.id.relativelayout_listmaterial_error);
        assertTrue(error.isShown());
        // With no server, the model keeps its first message, and the screen shows it in a toast.
        assertEquals("网络连接失败", toast());
        activity.findViewById(R.id.empty_view_setting_network_id).performClick();
        // The settings button opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        startServer();
        // Retry hides the error page and shows the loading view at once, before the rows arrive.
        activity.findViewById(R.id.empty_view_refresh_id).performClick();
        assertFalse(error.isShown());
        assertTrue(activity.findViewById(R.id.loadingview_listmaterial).isShown());
        idleUntil(() -> rows(activity).size() == 3);
    }

    @Test
    public void busEventsShowLoadingHideItAndShowTheErrorPage() throws Exception {
        Activity activity = start("");
        View loading = activity.findViewById(R.id.loadingview_listmaterial);
        // Codes 0, 1 and 2 show the loading view, hide it, and show the error page.
        EventBus.getDefault().post(new ZuowenEvent(0));
        assertTrue(loading.isShown());
        EventBus.getDefault().post(new ZuowenEvent(1));
        assertFalse(loading.isShown());
        EventBus.getDefault().post(new ZuowenEvent(2));
        assertTrue(activity.findViewById(R.id.relativelayout_listmaterial_error).isShown());
    }

    @Test
    public void tappingTheSecondRowOpensItsDetail() throws Exception {
        Activity activity = start("");
        // Clicking the second row starts the detail activity with an intent carrying that
        // material's id.
        rows(activity).get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building the activity from that intent makes it request the detail by the same id.
        Activity detail = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();
        idleUntil(() -> !text(detail, R.id.textview_materialdetail_content).isEmpty());
        assertEquals("雨中的伞", text(detail, R.id.textview_materialdetail_title));
        detail.findViewById(R.id.imgview_titlebar_back).performClick();
        assertTrue(detail.isFinishing());

        // The server has no material with this id and answers 404, so the model reports the status
        // message through onFail.
        Robolectric.buildActivity(MaterialDetailActivity.class, intent.putExtra("id", "99")).setup();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请求失败(404)", toast());
    }

    private static PopupWindow popup(View arrow) {
        // The popup and the arrow animation run on looper time, so a second of idling shows the
        // popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String toast() {
        // ToastInfo's view is a TextView, so the text is read straight from it.
        return ((TextView)ShadowToast.getLatestToast().getView()).getText().toString();
    }

    // a finger's drag in ten steps, too slow to fling
    private static void drag(Activity activity, float fromX, float fromY, float toX, float toY) {
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        for (int i = -1; i <= 10; i++) {
            // i = -1 is the down, 0 to 9 the moves and 10 the up at the end point: from y 200 to
            // 230, the moves land at 200, 203, up to 227, and the up at 230.
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            float step = Math.max(i, 0) / 10f;
            // Event times step 100 ms from the down, so the whole drag spans 1.1 s.
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 100 * (i + 1), action,
                    fromX + (toX - fromX) * step, fromY + (toY - fromY) * step, 0));
        }
    }
}
