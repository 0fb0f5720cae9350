package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DisTopicActivity;
import com.quaviro.yeliao.ui.discover.view.LocationListActivity;
import com.quaviro.yeliao.ui.discover.view.PublishEventAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PublishTest extends DiscoverTestBase {

    /** A photo in the gallery, as the picker hands it back. */
    static LocalMedia photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        return m;
    }

    /** The system's answer to the activity's request, delivered to onActivityResult. */
    static void result(Activity a, int request, Intent data) throws Exception {
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(a, request, Activity.RESULT_OK, data);
    }

    /** Job 10: publish two picked photos into a topic with a picked place; the post then lists in the topic. */
    @Test
    public void publishPicturesIntoTopic() throws Exception {
        State.User me = user("13800000001", "小美", "1");
        DisTopicActivity topic = openTopic(me, 1);
        topic.findViewById(R.id.publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pic).performClick();
        PublishEventAct publish = (PublishEventAct) next(topic);

        List<LocalMedia> picked = new ArrayList<>();
        picked.add(photo("a.jpg"));
        picked.add(photo("b.jpg"));
        result(publish, PictureConfig.CHOOSE_REQUEST, PictureSelector.putIntentResult(picked));

        publish.findViewById(R.id.location_layout).performClick();
        Intent ask = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(LocationListActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(publish).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("location", "深圳·科技园"));
        assertEquals("深圳·科技园", ((TextView) publish.findViewById(R.id.txt_location)).getText().toString());

        ((EditText) publish.findViewById(R.id.ed_content)).setText("海边日落真美");
        publish.findViewById(R.id.publish).performClick();
        waitFor(() -> state.posts.size() == 1);
        assertEquals(1, state.posts.size());
        State.Post p = state.posts.values().iterator().next();
        assertEquals(me.userid, p.userid);
        assertEquals("周末去哪儿海边日落真美", p.title);
        assertEquals("2", p.topicid);
        assertEquals("深圳·科技园", p.location);
        assertEquals(2, p.pics.size());
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());

        topic.onRefresh();
        ListView lv = topic.findViewById(R.id.lv_pl);
        waitFor(() -> rows(lv) == 1);
        assertEquals(1, rows(lv));
    }
}
