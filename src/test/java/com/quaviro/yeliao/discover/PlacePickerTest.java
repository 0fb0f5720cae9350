/*
 * Tests the publish screen's place picker when no location is known. Latitude and longitude prefs
 * of "0" must make LocationListActivity toast a request to turn on GPS and list no places. Backing
 * out returns no result intent, and the publish screen's location label must stay on the
 * where_are_you string.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.LocationListActivity;
import com.quaviro.yeliao.ui.discover.view.PublishEventAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

public class PlacePickerTest extends DiscoverTestBase {

    /** Job 11: with no location service the picker asks for GPS, lists nothing, and backing out leaves "where are you". */
    @Test
    public void placePickerFailurePath() throws Exception {
        State.User me = user("13800000001", "小美", "1");
        loginAs(me);
        // Both coordinates at "0" are how the picker is made to see no location.
        PrefsUtils.putString("latitude", "0");
        PrefsUtils.putString("longitude", "0");
        // PublishEventAct is opened with "tag" "1".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PublishEventAct.class).putExtra("tag", "1");
        PublishEventAct publish = Robolectric.buildActivity(PublishEventAct.class, open).setup().get();
        publish.findViewById(R.id.location_layout).performClick();
        LocationListActivity picker = (LocationListActivity) next(publish);
        assertEquals("请打开GPS稍后再试", ShadowToast.getTextOfLatestToast());
        idle(500);
        // After half a second the footprint list still has no rows.
        assertEquals(0, rows(picker.findViewById(R.id.footprint_list)));
        picker.findViewById(R.id.back_btn).performClick();
        // Backing out sets no result intent, so there is no place to hand back.
        assertNull(org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        // The publish screen gets a null data intent for REQUEST_CODE_LOCTOPM, the same outcome as
        // backing out.
        PublishTest.result(publish, PublishEventAct.REQUEST_CODE_LOCTOPM, null);
        assertEquals(publish.getString(R.string.where_are_you), ((TextView) publish.findViewById(R.id.txt_location)).getText().toString());
    }
}
