/*
 * Manages my album from end to end: three photos are uploaded from the album picker, two are made
 * private at a raised price, one of those is undone and another photo deleted on the edit screen,
 * and the album grid then reloads. photos reads my photos straight from the shared backend State,
 * so each step can be checked against stored data as well as against the grid cell counts. The
 * private and edit screens open from the album grid, and the edit screen's result is handed back
 * by hand so the grid reloads.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.EditPhotoGridActivity;
import com.quaviro.yeliao.ui.user.view.photo.PhotoGridActivity;
import com.quaviro.yeliao.ui.user.view.photo.PrivatePhotoGridActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 7: manage my photos — upload several, make some private with a price, undo it, delete some. */
public class PhotoManageTest extends ProfileTestBase {

    /**
     * Returns a new list of the given user's photos taken while holding the state lock, so the
     * caller can loop over it while the backend keeps changing the map.
     */
    private List<State.Photo> photos(State.User u) {
        List<State.Photo> l = new ArrayList<>();
        synchronized (state) { // the backend's threads change the map meanwhile
            for (State.Photo p : state.photos.values()) if (p.userid.equals(u.userid)) l.add(p);
        }
        return l;
    }

    @Test
    public void uploadMakePrivateUndoAndDelete() throws Exception {
        State.User me = user("13800001601", "小美", "1");
        loginAs(me);
        grantMediaPermissions();
        Intent extras = new Intent().putExtra("userId", me.userid);
        PhotoGridActivity grid = start(PhotoGridActivity.class, extras);
        GridView g = grid.findViewById(R.id.pic_gridview);
        // Gives the grid time to load before its first cell is used.
        idle(300);

        // the placeholder cell opens camera/album; the album gives three photos
        cell(g, 0).performClick();
        clickText(dialogRoot(), "从相册选择");
        pick(grid, false, image("a.jpg"), image("b.jpg"), image("c.jpg"));
        // Three photos plus the placeholder cell make 4 cells.
        await(() -> photos(me).size() == 3 && cells(g) == 4);
        assertEquals(3, photos(me).size());
        assertEquals(4, cells(g));

        // private photos: pick two, raise the price to 15, confirm
        grid.findViewById(R.id.btn_ok).performClick();
        PrivatePhotoGridActivity priv = (PrivatePhotoGridActivity) next(grid);
        GridView pg = priv.findViewById(R.id.pic_gridview);
        await(() -> cells(pg) == 4);
        // Cells 1 and 2 are selected, so exactly two photos become private.
        cell(pg, 1).performClick();
        cell(pg, 2).performClick();
        priv.findViewById(R.id.txt_add).performClick();
        idle(50);
        // A single tap on the add button brings the price to 15.
        assertEquals("15", text(priv, R.id.txt_number));
        priv.findViewById(R.id.btn_ok).performClick();
        await(() -> "设置私密照成功".equals(toast()));
        int privCount = 0;
        for (State.Photo p : photos(me)) {
            if ("1".equals(p.priv)) {
                privCount++;
                assertEquals("15", p.price);
            }
        }
        // Only the two selected photos are private, and each one carries the price of 15.
        assertEquals(2, privCount);

        // edit screen: undo one private photo, then delete another photo
        grid.findViewById(R.id.edotpr_btn).performClick();
        Intent editIntent = shadowOf(grid).peekNextStartedActivity();
        EditPhotoGridActivity edit = (EditPhotoGridActivity) next(grid);
        GridView eg = edit.findViewById(R.id.pic_gridview);
        // The edit grid shows only the 3 photos, with no placeholder cell.
        await(() -> cells(eg) == 3);
        int privIdx = -1;
        // Every cell is checked, so if more than one photo is private the last one found is used.
        for (int i = 0; i < 3; i++) {
            if ("1".equals(((com.quaviro.yeliao.ui.user.bean.PicBean) eg.getAdapter().getItem(i)).getPrivate())) privIdx = i;
        }
        String undone = ((com.quaviro.yeliao.ui.user.bean.PicBean) eg.getAdapter().getItem(privIdx)).getPicid();
        cell(eg, privIdx).performClick();
        edit.findViewById(R.id.btn_cancel).performClick();
        await(() -> "0".equals(state.photos.get(undone).priv));
        assertEquals("0", state.photos.get(undone).priv);

        // The old first item is kept, so the wait below lasts until the grid has reloaded after
        // the undo; the picid read next then comes from the refreshed list.
        Object before = eg.getAdapter().getItem(0);
        await(() -> cells(eg) == 3 && eg.getAdapter().getItem(0) != before);
        String gone = ((com.quaviro.yeliao.ui.user.bean.PicBean) eg.getAdapter().getItem(0)).getPicid();
        cell(eg, 0).performClick();
        edit.findViewById(R.id.btn_delt).performClick();
        await(() -> !state.photos.containsKey(gone) && cells(eg) == 2);
        assertFalse(state.photos.containsKey(gone));
        assertEquals(2, cells(eg));

        // back on the album the grid reloads
        edit.findViewById(R.id.back_btn).performClick();
        assertTrue(edit.isFinishing());
        // back_btn only finishes the edit screen, so RESULT_OK is handed to the album by hand to
        // make it reload.
        shadowOf(grid).receiveResult(editIntent, Activity.RESULT_OK, new Intent());
        // The 2 remaining photos plus the placeholder give 3 cells.
        await(() -> cells(g) == 3);
        assertEquals(3, cells(g));
    }
}
