/*
 * Starts the local material server on the port of the app's server_url. It then launches the
 * launcher activity under Robolectric with tags from the "tags" system property, and prints the
 * title and each row once the first reply is in. MaterialListActivityTest shares these static
 * helpers. idleUntil pumps the main looper while the model's thread answers, and list, rows and
 * text read the screen.
 */
package com.baidu.zuowen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.zuowen.common.lib.pulltorefresh.PullToRefreshListView;
import com.baidu.zuowen.server.MaterialServer;
import com.baidu.zuowen.ui.material.data.list.Main_tags;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

// the start, Robolectric hosting the app
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        startServer();
        // An empty property sends no tag list at all.
        Activity activity = start(System.getProperty("tags", ""));
        System.out.println(text(activity, R.id.textview_titlebar_title));
        for (View row : rows(activity)) {
            System.out.println(text(row, R.id.textview_materiallist_title) + "  "
                    + text(row, R.id.textview_materiallist_collectnum) + "  " + text(row, R.id.textview_materiallist_tags));
        }
    }

    static void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // MaterialServer.start returns at once while a server is running, so every test can call
        // this.
        MaterialServer.start(Uri.parse(context.getString(R.string.server_url)).getPort());
    }

    // the launcher activity, with the tags that the screen before it hands on, after its first reply
    static Activity start(String tags) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android resolves the launcher activity from the manifest, so the test needs no activity
        // class name.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ArrayList<Main_tags> tagsList = new ArrayList<Main_tags>();
        // Comma-separated names become Main_tags in order: "a,b" gives two tags. An empty string
        // would split into one empty name, so null is sent for it instead.
        for (String name : tags.split(",")) {
            Main_tags tag = new Main_tags();
            tag.tag_name = name;
            tagsList.add(tag);
        }
        intent.putExtra("material_tag", tags.isEmpty() ? null : tagsList).putExtra("material_tag_index", 0);
        // setup() takes the activity through create, start, resume and visible, so initView has
        // run and its request is under way.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The first reply is taken to have arrived once the loading view is hidden.
        idleUntil(() -> !activity.findViewById(R.id.loadingview_listmaterial).isShown());
        return activity;
    }

    // runs the main looper until the condition holds, for five seconds at most
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms make the five seconds. Sleeping lets the model's thread finish, and
        // idle() then runs the callback it posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        Assert.assertTrue(condition.getAsBoolean());
    }

    static ListView list(Activity activity) {
        return ((PullToRefreshListView)activity.findViewById(R.id.listview_listmaterial)).getRefreshableView();
    }

    static ArrayList<View> rows(Activity activity) {
        ArrayList<View> rows = new ArrayList<View>();
        // Position 0 is not a material row, so rows are read from 1 on.
        for (int i = 1; i < list(activity).getCount(); i++) {
            // Rows come from the adapter, not the screen, so rows scrolled out of view are
            // included.
            rows.add(list(activity).getAdapter().getView(i, null, list(activity)));
        }
        return rows;
    }

    static String text(Object view, int id) {
        // An Activity is searched from its decor view, so title-bar views are found as well.
        View parent = view instanceof Activity ? ((Activity)view).getWindow().getDecorView() : (View)view;
        return ((TextView)parent.findViewById(id)).getText().toString();
    }
}
