/*
 * Robolectric tests of the purchase screen, reached through the home screen's jackpot button with
 * the seeded data. Picking a bank in the chooser fills the account rows, and each row copies its
 * raw value to the clipboard. The QPay grid shows one logo per link and opens it, and back
 * finishes the screen. Every test goes through purchase or purchaseScreen, so a user is signed in
 * and home is opened first.
 */
package eq.mn.sayatan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import eq.mn.sayatan.Activities.Home.PurchaseActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {
    @Test
    public void aPickedBankFillsTheRowsAndTheCloseControlsOnlyClose() {
        PurchaseActivity activity = purchase();
        LinearLayout rows = activity.findViewById(R.id.bottomLinear);
        // The rows are, in order, bank name, account, account name, ticket price and phone number;
        // the first seeded bank fills them at start.
        assertEquals("Хаан банк", text(rows.getChildAt(0), R.id.valueTextView));
        // Tapping the bank row opens the chooser, with one entry per config/banks item.
        rows.getChildAt(0).performClick();
        idle();
        LinearLayout banks = activity.findViewById(R.id.containerLinear);
        assertEquals(2, banks.getChildCount());
        // Picking the second bank closes the chooser, so chooseBack leaves the view tree.
        banks.getChildAt(1).findViewById(R.id.nameButton).performClick();
        idle();
        assertNull(activity.findViewById(R.id.chooseBack));
        // Each of the three close controls dismisses a reopened chooser without changing the pick,
        // so the rows keep Голомт банк, 1105123456 and Саятан ББСБ.
        for (int close : new int[] {R.id.chooseBack, R.id.closeButton, R.id.closeButton1}) {
            rows.getChildAt(0).performClick();
            idle();
            activity.findViewById(close).performClick();
            idle();
            assertNull(activity.findViewById(R.id.chooseBack));
            assertEquals("Голомт банк", text(rows.getChildAt(0), R.id.valueTextView));
            assertEquals("1105123456", text(rows.getChildAt(1), R.id.valueTextView));
            assertEquals("Саятан ББСБ", text(rows.getChildAt(2), R.id.valueTextView));
        }
    }

    @Test
    public void aRotationClosesTheOpenChooser() {
        ActivityController<PurchaseActivity> controller = purchaseScreen();
        ((LinearLayout) controller.get().findViewById(R.id.bottomLinear)).getChildAt(0).performClick();
        idle();
        // recreate destroys and rebuilds the activity as a configuration change does, and the
        // chooser must not return in the new instance.
        PurchaseActivity activity = controller.recreate().get();
        idle();
        assertNull(activity.findViewById(R.id.chooseBack));
    }

    @Test
    public void eachRowCopiesItsRawValue() {
        PurchaseActivity activity = purchase();
        LinearLayout rows = activity.findViewById(R.id.bottomLinear);
        // The price row shows 5000 grouped with ₮, while the clipboard gets the bare 5000.
        assertEquals("5,000₮", text(rows.getChildAt(3), R.id.valueTextView));
        // The phone is copied without its +976 prefix, so the signed-in "+97699112233" gives
        // "99112233".
        String[] copied = {"5012345678", "Саятан ХХК", "5000", "99112233"};
        for (int i = 1; i <= 4; i++) {
            rows.getChildAt(i).performClick();
            ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
            assertEquals(copied[i - 1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // The toast is the row's title followed by the fixed success phrase.
            assertEquals(text(rows.getChildAt(i), R.id.titleTextView) + " амжилттай хуулагдлаа", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void qpayCellsShowTheLogoTheirLinkNamesAndOpenIt() {
        put("config/qpay", "{a: {name: 'a', link: 'khanbank://pay'}, b: {name: 'b', link: 'statebank://pay'},"
                + " c: {name: 'c', link: 'xacbank://pay'}, d: {name: 'd', link: 'tdbank://pay'}, e: {name: 'e', link: 'most://pay'},"
                + " f: {name: 'f', link: 'ubcbank://pay'}, g: {name: 'g', link: 'nibank://pay'}, h: {name: 'h', link: 'ckbank://pay'},"
                + " i: {name: 'i', link: 'khanbank://most'}}");
        PurchaseActivity activity = purchase();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        int[] logos = {R.drawable.qpay_khan, R.drawable.qpay_gov, R.drawable.qpay_xac, R.drawable.qpay_tdb, R.drawable.qpay_most,
                R.drawable.qpay_ub, R.drawable.qpay_nib, R.drawable.qpay_ck, R.drawable.qpay_most};
        assertEquals(logos.length, grid.getChildCount());
        for (int i = 0; i < logos.length; i++) {
            assertEquals(logos[i], drawable(grid.getChildAt(i), R.id.imageView));
        }
        grid.getChildAt(0).performClick();
        // The cell opens its link as an ACTION_VIEW intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("khanbank://pay", opened.getDataString());
    }

    @Test
    public void aLinkWithNoAppShowsAToast() {
        PurchaseActivity activity = purchase();
        // With checks on, Robolectric throws ActivityNotFoundException when no activity resolves
        // an intent, so the app's no-app toast path runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertEquals("statebank://pay аппликейшн байхгүй байна", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noQpayEntriesShowTheNotice() {
        // With no qpay node the grid hides and a notice shows in its place.
        put("config/qpay", "null");
        PurchaseActivity activity = purchase();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noQpayTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void backFinishes() {
        PurchaseActivity activity = purchase();
        activity.findViewById(R.id.backButton).performClick();
        // finish() sets isFinishing; Robolectric does not destroy the activity by itself.
        assertTrue(activity.isFinishing());
    }
}
