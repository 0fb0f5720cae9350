/*
 * Drives the publish screen under Robolectric from two entry points and checks what reaches the
 * test backend's state. The helpers fake what the platform would return. photo writes a small real
 * JPEG and wraps its path in a LocalMedia. result calls the activity's protected onActivityResult
 * by reflection. tapAdd opens the add cell's dialog and reports which activity was started. Each
 * test picks media, sets a place, price or text, taps publish and polls until state.posts holds
 * one entry. It then reloads a list to see the post as a reader would.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.netease.nim.uikit.business.session.activity.CaptureVideoActivity2;
import com.quaviro.yeliao.ui.discover.view.DisEventFragment;
import com.quaviro.yeliao.ui.discover.view.DisTopicActivity;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.quaviro.yeliao.ui.discover.view.LocationListActivity;
import com.quaviro.yeliao.ui.discover.view.PublishEventAct;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.wdiget.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PublishTest extends DiscoverTestBase {

    /** A photo in the gallery, as the picker hands it back. */
    static LocalMedia photo(String name) throws Exception {
        // The file goes in the application's cache dir, so the path handed back points at a
        // readable image: a 40x30 ARGB bitmap compressed to JPEG at quality 90. Reusing a name
        // overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Only the path is set; the other LocalMedia fields keep their defaults.
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        return m;
    }

    /** The system's answer to the activity's request, delivered to onActivityResult. */
    static void result(Activity a, int request, Intent data) throws Exception {
        // onActivityResult is protected, so it is looked up on Activity and made accessible. The
        // call still dispatches to the subclass override.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        // resultCode is fixed at RESULT_OK, so this helper cannot simulate a cancelled pick. The
        // call runs synchronously on the test thread.
        m.invoke(a, request, Activity.RESULT_OK, data);
    }

    /** Taps the grid's add cell, then item i of the dialog it shows; returns the screen the app started. */
    static String tapAdd(PublishEventAct publish, int i) {
        pauseRealTime(850); // the picker ignores a call within 800 ms (real time) of the last one
        PictureSelectionConfig.imageEngine = null; // as on a fresh start: no other screen's picker has set one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = publish.findViewById(R.id.pic_gridview);
        // While nothing is picked, position 0 is the add cell. Its view is built fresh from the
        // adapter rather than taken from the laid-out grid, and the click goes to its
        // iv_publish_pic child.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_publish_pic).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_content)).getChildAt(i).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // the start its own tap caused. If nothing was started, getComponent throws
        // NullPointerException.
        return shadowOf(publish).getNextStartedActivity().getComponent().getClassName();
    }

    /** Job 10: publish two picked photos into a topic with a picked place; the post then lists in the topic. */
    @Test
    public void publishPicturesIntoTopic() throws Exception {
        State.User me = user("13800000001", "小美", "1");
        // Opens the topic at position 1, whose id the assertions below expect to be "2".
        DisTopicActivity topic = openTopic(me, 1);
        topic.findViewById(R.id.publish).performClick();
        // In the topic's publish dialog, btn_pic chooses the picture form of PublishEventAct.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pic).performClick();
        PublishEventAct publish = (PublishEventAct) next(topic);
        // 拍照 and 从相册选择 open the picture picker
        assertTrue(tapAdd(publish, 0).startsWith("com.luck.picture.lib."));
        // Two taps in a row work only because tapAdd first waits out the picker's guard.
        assertTrue(tapAdd(publish, 1).startsWith("com.luck.picture.lib."));

        List<LocalMedia> picked = new ArrayList<>();
        picked.add(photo("a.jpg"));
        picked.add(photo("b.jpg"));
        // Both photos come back in one PictureSelector result under CHOOSE_REQUEST, as a gallery
        // pick would.
        result(publish, PictureConfig.CHOOSE_REQUEST, PictureSelector.putIntentResult(picked));

        publish.findViewById(R.id.location_layout).performClick();
        // The place request is taken as a for-result start, so receiveResult below can route the
        // reply back with its request code.
        Intent ask = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(LocationListActivity.class.getName(), ask.getComponent().getClassName());
        // The screen reads the chosen place from the "location" extra and shows it in
        // txt_location.
        shadowOf(publish).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("location", "深圳·科技园"));
        assertEquals("深圳·科技园", ((TextView) publish.findViewById(R.id.txt_location)).getText().toString());

        ((EditText) publish.findViewById(R.id.ed_content)).setText("海边日落真美");
        publish.findViewById(R.id.publish).performClick();
        // The post is created asynchronously after upload, so the state is polled instead of read
        // at once.
        waitFor(() -> state.posts.size() == 1);
        assertEquals(1, state.posts.size());
        State.Post p = state.posts.values().iterator().next();
        assertEquals(me.userid, p.userid);
        // The stored title is the topic name followed by the typed text: "周末去哪儿" + "海边日落真美" gives
        // "周末去哪儿海边日落真美".
        assertEquals("周末去哪儿海边日落真美", p.title);
        assertEquals("2", p.topicid);
        assertEquals("深圳·科技园", p.location);
        // There is one stored picture per picked photo: a.jpg and b.jpg give 2.
        assertEquals(2, p.pics.size());
        // After a successful publish the screen finishes itself.
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());

        // onRefresh refetches the topic's posts, so the new post must appear as one row.
        topic.onRefresh();
        ListView lv = topic.findViewById(R.id.lv_pl);
        waitFor(() -> rows(lv) == 1);
        assertEquals(1, rows(lv));
    }

    /** Job 10: a recorded video priced on the wheel, from the main screen's video button; another user sees it locked. */
    @Test
    public void publishPricedVideoFromRecorder() throws Exception {
        State.User her = user("13800000001", "小美", "1");
        her.profile.put("Goddess", "1");
        State.User him = user("13800000002", "阿强", "2");
        DiscoverFragmentMain2 d = openDiscover(her);
        MainActivity main = (MainActivity) d.getActivity();
        // The pager is moved to page 1 and the third tab is tapped before the video button, which
        // starts PublishEventAct.
        d.setPageCurrentItem(1);
        main.findViewById(R.id.tab_lay03).performClick();
        main.findViewById(R.id.iv_dynamic_voide).performClick();
        PublishEventAct publish = (PublishEventAct) next(main);
        assertTrue(tapAdd(publish, 1).startsWith("com.luck.picture.lib.")); // 从相册选择 a video

        // Only CAMERA is granted here; tapAdd already granted the storage permissions to the same
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView grid = publish.findViewById(R.id.pic_gridview);
        // With no clip yet, position 0 is still the add cell, and item 0 of its dialog starts
        // CaptureVideoActivity2 instead of the picker.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_publish_pic).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_content)).getChildAt(0).performClick();
        Intent rec = shadowOf(publish).getNextStartedActivity();
        assertEquals(CaptureVideoActivity2.class.getName(), rec.getComponent().getClassName());
        // The recorder is told where to write through EXTRA_DATA_FILE_NAME. The test writes 4096
        // zero bytes at that path as the recording, and the upload size check below compares
        // against that size.
        String clip = rec.getStringExtra(CaptureVideoActivity2.EXTRA_DATA_FILE_NAME);
        Files.write(new File(clip).toPath(), new byte[4096]);
        // The reply carries a duration of 8000 ms and the same path, under the screen's
        // REQUEST_CODE_VIDEO.
        result(publish, PublishEventAct.REQUEST_CODE_VIDEO, new Intent()
                .putExtra("duration", 8000L).putExtra(CaptureVideoActivity2.EXTRA_DATA_FILE_NAME, clip));
        // a deleted clip is not published
        idle(100);
        ((EditText) publish.findViewById(R.id.ed_content)).setText("海边冲浪视频");
        // Once a clip is set, position 0 shows it with a delete button. Deleting it leaves no
        // video, so publish is refused with the toast and no post is stored.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_publish_del).performClick();
        publish.findViewById(R.id.publish).performClick();
        assertEquals("请录制一段视频", ShadowToast.getTextOfLatestToast());
        // The same clip is handed back so the real publish has a video.
        result(publish, PublishEventAct.REQUEST_CODE_VIDEO, new Intent()
                .putExtra("duration", 8000L).putExtra(CaptureVideoActivity2.EXTRA_DATA_FILE_NAME, clip));

        // money_layout opens the price wheel. Wheel item 4 confirms as "20金币", which becomes the
        // post's rates "20".
        publish.findViewById(R.id.money_layout).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((WheelView) rate.findViewById(R.id.gold_select)).setCurrentItem(4);
        rate.findViewById(R.id.btn_ok).performClick();
        assertEquals("20金币", ((TextView) publish.findViewById(R.id.tv_postage)).getText().toString());
        ((EditText) publish.findViewById(R.id.ed_content)).setText("海边冲浪视频");
        // The text is set again just before this publish.
        publish.findViewById(R.id.publish).performClick();
        waitFor(() -> state.posts.size() == 1);
        State.Post p = state.posts.values().iterator().next();
        assertEquals("20", p.rates);
        // Published from the main screen, the post carries an empty topicid, and a video post
        // stores no pictures.
        assertEquals("", p.topicid);
        assertTrue(p.pics.isEmpty());
        // The post's video URL is the URL of the first upload, whose size equals the 4096 bytes
        // written.
        assertEquals(p.video, state.uploads.get(0).url);
        assertEquals(4096, state.uploads.get(0).size());
        waitFor(publish::isFinishing);

        // The feed is opened as the second user, so the post is seen from an account that has not
        // paid for it.
        DisEventFragment feed = find(openDiscover(him).getActivity(), DisEventFragment.class);
        RecyclerView rv = feed.getView().findViewById(R.id.lv_pl);
        waitFor(() -> count(rv) == 1);
        View row = row(rv, 0).itemView;
        assertEquals("海边冲浪视频", ((TextView) row.findViewById(R.id.one_title)).getText().toString());
        // For this reader the video tag and mask show, and the price text is built from rates
        // "20".
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_tag).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_mask).getVisibility());
        assertEquals("查看需要消耗20金币", ((TextView) row.findViewById(R.id.tv_postage)).getText().toString());
    }
}
