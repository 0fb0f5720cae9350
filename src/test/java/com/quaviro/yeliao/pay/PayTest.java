/*
 * Walks the coin top-up, VIP purchase, short-of-coins dialog, mall order and evaluation flows from
 * start to finish against the backend state provided by AppTestBase. In each payment flow an order
 * is created on the server, and the client then takes its unpaid path: the failure toast appears
 * and coins, Isvip or the order status stay as they were. launch and count are package-visible
 * because PayRulesTest uses them too. ordersOf reads the shared state under its lock, because the
 * backend's threads add to it while the tests poll.
 */
package com.quaviro.yeliao.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.pay.view.OpenSpecialRightAct;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.shopping.CommitOrderActivity;
import com.quaviro.yeliao.ui.shopping.DetailMainActivity;
import com.quaviro.yeliao.ui.shopping.PublishEvaActivity;
import com.quaviro.yeliao.ui.shopping.ShoppingMainActivity;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends AppTestBase {

    /**
     * setup() drives the activity through create, start, resume and visible, so its views exist
     * and its first requests are already sent when this returns.
     */
    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Lists can carry header or footer views; unwrapping the HeaderViewListAdapter makes the count
     * cover only the data rows.
     */
    static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Returns 0 while no adapter is set yet, so waitFor can poll this before the server's answer
     * has filled the list.
     */
    static int count(ListView list) {
        Adapter a = rows(list);
        return a == null ? 0 : a.getCount();
    }

    /**
     * Returns the matching order maps themselves, in the order they were added, so index 0 is the
     * user's first order and later changes to a map show through it.
     */
    private List<Map<String, String>> ordersOf(State.User u) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (state) { // the backend's threads add orders meanwhile
            for (Map<String, String> o : state.orders) if (u.userid.equals(o.get("userid"))) out.add(o);
        }
        return out;
    }

    /**
     * The assertion after the wait makes a timeout fail with both the expected and the actual
     * toast text.
     */
    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Job 1: coin top-up lists the server's packages; Alipay and WeChat create orders and take the unpaid path. */
    @Test
    public void topUpCreatesOrdersAndStaysUnpaid() {
        State.User me = user("13800000051", "阿福", "1");
        // A balance of 5 that must still be 5 after both unpaid orders.
        me.coins = 5;
        loginAs(me);
        RechargeMoneyAct2 top = launch(RechargeMoneyAct2.class, new Intent().putExtra("category", "1"));
        ListView list = top.findViewById(R.id.list);
        waitFor(() -> count(list) == 4);
        assertEquals(4, rows(list).getCount());

        // No payment radio has been touched, so this first order goes out with the default method,
        // alipay.
        top.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ordersOf(me).size() == 1);
        Map<String, String> ali = ordersOf(me).get(0);
        assertEquals("alipay", ali.get("method"));
        assertEquals("recharge", ali.get("kind"));
        waitToast("支付失败");

        // radioButton2 switches the method to WeChat for the second order.
        top.findViewById(R.id.radioButton2).performClick();
        top.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ordersOf(me).size() == 2);
        assertEquals("weixin", ordersOf(me).get(1).get("method"));
        // Gives late responses time to land before checking that neither order was marked paid.
        idle(1000);
        for (Map<String, String> o : ordersOf(me)) assertEquals("unpaid", o.get("status"));
        assertEquals(5, me.coins);
    }

    /** Job 2: VIP tiers by grade; an order; the unpaid path leaves Isvip alone. */
    @Test
    public void vipTiersOrderUnpaid() {
        State.User me = user("13800000052", "阿花", "2");
        loginAs(me);
        // category "2" asks for VIP products; the listview then shows the two tiers for this
        // user's grade.
        Intent i = new Intent().putExtra("category", "2").putExtra("way", "2");
        OpenSpecialRightAct vip = launch(OpenSpecialRightAct.class, i);
        ListView list = vip.findViewById(R.id.listview);
        waitFor(() -> count(list) == 2);
        assertEquals(2, rows(list).getCount());
        // Records Isvip before ordering, so the check after the unpaid answer compares with the
        // value this user started with.
        String isvip = PrefsUtils.getString("Isvip");

        vip.findViewById(R.id.bt_ali).performClick();
        waitFor(() -> ordersOf(me).size() == 1);
        assertEquals("vip", ordersOf(me).get(0).get("kind"));
        // The first product of the default tab is expected to be the one ordered.
        assertEquals("221", ordersOf(me).get(0).get("proid"));
        waitToast("支付失败");
        assertEquals(isvip, PrefsUtils.getString("Isvip"));

        // the second gold product checked, then the diamond tab: its first product is checked and ordered
        rows(list).getView(1, null, list).performClick();
        // Switching tabs resets the choice: the order carries the diamond tab's first product, not
        // the gold row clicked above.
        vip.findViewById(R.id.damon_right).performClick();
        vip.findViewById(R.id.bt_ali).performClick();
        waitFor(() -> ordersOf(me).size() == 2);
        assertEquals("231", ordersOf(me).get(1).get("proid"));
    }

    /** Job 3: the pay dialog when coins run short: two packages around the need, an order, the unpaid message. */
    @Test
    public void payDialogWhenCoinsRunShort() {
        State.User me = user("13800000053", "阿宝", "1");
        loginAs(me);
        RechargeMoneyAct2 top = launch(RechargeMoneyAct2.class, new Intent().putExtra("category", "1"));
        waitFor(() -> count((ListView) top.findViewById(R.id.list)) == 4); // the app caches the packages here
        // Only the packages cached by the top-up screen are needed; a different activity hosts the
        // dialog.
        top.finish();

        Activity host = launch(com.quaviro.yeliao.ui.user.view.UserSettingActivity.class, new Intent());
        List<String> said = new ArrayList<>();
        // 100 is the number of coins needed; with that need the dialog is expected to offer the
        // 300 and 980 coin packages.
        DialogHelper.showPayDialog(host, 100, "金币不足", new DialogHelper.DialogPayListener() {
            @Override
            public void payShowExg(String str) {
                said.add(str);
            }

            @Override
            public void paySuccess() {
                said.add("paid");
            }
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("300金币", ((TextView) d.findViewById(R.id.tv_pay_one1)).getText().toString());
        assertEquals("980金币", ((TextView) d.findViewById(R.id.tv_pay_two1)).getText().toString());
        // Chooses the first package (300 coins) before paying.
        d.findViewById(R.id.ll_pay_one).performClick();
        d.findViewById(R.id.btn_pay).performClick();
        // Waits for both the message and the dismissal, since the dialog closes on the failure
        // path as well.
        waitFor(() -> said.contains("支付失败") && !d.isShowing());
        // Only the failure text was reported; paySuccess never ran.
        assertEquals("[支付失败]", said.toString());
        assertFalse(d.isShowing());
        assertEquals(1, ordersOf(me).size());
        // The order is for the package chosen in the dialog.
        assertEquals("102", ordersOf(me).get(0).get("proid"));
        // This user was never given coins, and the unpaid path leaves the balance at 0.
        assertEquals(0, me.coins);
    }

    /** Job 4: the mall lists products; the detail shows info, evaluations, protection; an order is created and stays unpaid. */
    @Test
    public void shopDetailOrderUnpaid() {
        State.User me = user("13800000054", "阿杰", "1");
        State.User buyer = user("13800000055", "买家", "2");
        // Seeds one evaluation of grade 5 by another user for product 301, which the detail screen
        // must count and show.
        Map<String, String> e = new LinkedHashMap<>();
        e.put("proid", "301");
        e.put("userid", buyer.userid);
        e.put("grade", "5");
        e.put("content", "很香");
        e.put("anonymous", "0");
        e.put("pics", "");
        e.put("time", "2026-12-01 10:00");
        state.evaluations.add(e);
        loginAs(me);

        ShoppingMainActivity mall = launch(ShoppingMainActivity.class, new Intent());
        RecyclerView limited = mall.findViewById(R.id.sg_recyclerview);
        waitFor(() -> limited.getAdapter() != null);
        // The limited-sale list is expected to hold two products once the server answers.
        assertEquals(2, limited.getAdapter().getItemCount());

        // countdown is a Unix time in seconds, one hour ahead.
        Intent di = new Intent().putExtra("isLimit", false).putExtra("productId", "301")
                .putExtra("countdown", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).putExtra("proicon", "");
        DetailMainActivity detail = launch(DetailMainActivity.class, di);
        // The evaluation count arrives by a separate request, so the test waits for it before
        // reading the other fields.
        waitFor(() -> "(1)".equals(((TextView) detail.findViewById(R.id.tv_evaluation_num)).getText().toString()));
        assertEquals("香薰蜡烛", ((TextView) detail.findViewById(R.id.tv_product_name_pro)).getText().toString());
        // The one seeded evaluation, of grade 5, is expected to show as 100%.
        assertEquals("100%", ((TextView) detail.findViewById(R.id.tv_precent)).getText().toString());

        detail.findViewById(R.id.tv_commit).performClick();
        // tv_commit opens the spec dialog, and tv_done confirms it with the default model and a
        // quantity of 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        // Robolectric records started activities without launching them, so the intent is read
        // here and launched by hand below.
        Intent ci = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), ci.getComponent().getClassName());
        assertEquals("标准款", ci.getStringExtra("model"));
        assertEquals("1", ci.getStringExtra("num"));

        CommitOrderActivity commit = launch(CommitOrderActivity.class, ci);
        commit.findViewById(R.id.rl_address).performClick();
        Dialog addr = ShadowDialog.getLatestDialog();
        ((EditText) addr.findViewById(R.id.et_name)).setText("阿杰");
        ((EditText) addr.findViewById(R.id.et_phone)).setText("13800000054");
        ((TextView) addr.findViewById(R.id.tv_address)).setText("广东省 深圳市"); // what the city picker leaves
        ((EditText) addr.findViewById(R.id.et_address_detail)).setText("科技园1号");
        // Saves the address with a valid 11-digit phone, which the commit check requires.
        addr.findViewById(R.id.tv_done).performClick();
        commit.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> ordersOf(me).size() == 1);
        Map<String, String> o = ordersOf(me).get(0);
        assertEquals("shop", o.get("kind"));
        assertEquals("阿杰", o.get("receiver"));
        // The region text and the detail are joined with no separator.
        assertEquals("广东省 深圳市科技园1号", o.get("address"));
        // The amount is sent with two decimals.
        assertEquals("59.00", o.get("money"));
        waitToast("支付失败");
        // o is the server's own map, so this reads the status as it stands after the failure
        // toast.
        assertEquals("unpaid", o.get("status"));
    }

    /**
     * Writes a real 40×40 JPEG at quality 90 into the app cache, so the picker result and the
     * upload point to a readable image.
     */
    private static File jpeg(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Job 5: evaluate a product: stars, text and a picture from the picker; the evaluation is stored. */
    @Test
    public void publishEvaluationWithPicture() throws IOException {
        State.User me = user("13800000056", "阿月", "2");
        loginAs(me);
        // Granting storage and camera permissions up front keeps the picker flow from stopping at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PublishEvaActivity eva = launch(PublishEvaActivity.class, new Intent().putExtra("proid", "302"));
        AbsListView grid = eva.findViewById(R.id.pic_gridview);
        // The grid creates its cells only during layout, so measuring and laying it out by hand
        // makes getChildAt(0) return the add-picture cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        grid.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
        items.getChildAt(1).performClick(); // 从相册选择
        // The intent sent to the picker is captured so the result can be answered to it.
        Intent asked = shadowOf(eva).getNextStartedActivity();
        List<LocalMedia> media = new ArrayList<>();
        LocalMedia m = new LocalMedia();
        m.setPath(jpeg("eva.jpg").getAbsolutePath());
        m.setMimeType("image/jpeg");
        media.add(m);
        // Feeds the picked image back as if the picker had returned it, through PictureSelector's
        // own result format.
        shadowOf(eva).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(media));

        // iv4 is the fourth star, giving grade "4" in the stored evaluation.
        eva.findViewById(R.id.iv4).performClick();
        ((EditText) eva.findViewById(R.id.ed_content)).setText("杯子很好看");
        eva.findViewById(R.id.publish).performClick();
        waitFor(() -> state.evaluations.size() == 1);
        Map<String, String> e = state.evaluations.get(0);
        assertEquals("302", e.get("proid"));
        assertEquals("4", e.get("grade"));
        assertEquals("杯子很好看", e.get("content"));
        // The picture is uploaded before the evaluation is sent, so pics holds an uploaded URL
        // rather than the local path.
        assertTrue(e.get("pics").contains("/upload/"));
        waitToast("发布成功！");
        // After a successful publish the screen closes itself.
        assertTrue(eva.isFinishing());
    }
}
