/*
 * Robolectric tests of the home screen as the seeded data and later database writes reach it:
 * banners, countdown, rule rows, budgets, the live link, live user rows and the jackpot button.
 * Each test opens MainActivity through home(), uses put to change one node and then checks the
 * views or SayatanApplication's static fields at once. The banner and countdown tests poll,
 * because that work runs off the main thread.
 */
package eq.mn.sayatan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;

import eq.mn.sayatan.Activities.Home.HomeFragment;
import eq.mn.sayatan.Activities.Home.PurchaseActivity;
import eq.mn.sayatan.Activities.MainActivity;
import eq.mn.sayatan.Activities.SayatanApplication;
import eq.mn.sayatan.Activities.Utils.Utils;

import java.util.Calendar;
import java.util.Set;
import java.util.TimeZone;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {
    @Test
    public void startShowsHomeWithTheSeededBanner() {
        MainActivity activity = home();
        assertNotNull(SayatanApplication.utils);
        assertEquals(1, SayatanApplication.bannerItems.size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void bannerPagerShowsEachBannerThroughPicasso() throws Exception {
        MainActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        // The indicator draws one dot per page.
        assertEquals(1, ((CircleIndicator) activity.findViewById(R.id.indicator)).getChildCount());
        View image = pager.findViewById(R.id.imageView);
        // The banner image is the screen width less 32 dp wide and half that tall, e.g. a
        // 1080-pixel screen at density 2.625 gives 996 by 498.
        int width = Utils.getScreenWidth() - Utils.dpToPx(32);
        assertEquals(width, image.getLayoutParams().width);
        assertEquals(width / 2, image.getLayoutParams().height);
        // Picasso requests images on its own thread, so this waits up to 2 seconds (100 times 20
        // ms) for a recorded URL.
        for (int i = 0; i < 100 && loadedImages.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(SayatanApplication.bannerItems.get(0).getBannerImageURL(), loadedImages.get(0));
    }

    @Test
    public void countdownEndsAtTheNextNinePm() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // One run at local 10:00 and one at 22:00, one before 21:00 and one after it.
            for (int hour : new int[] {10, 22}) {
                int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
                // Picks the whole-hour GMT offset that makes the local hour equal hour, with
                // floorMod keeping it in -12..11. For example, UTC 15 and hour 22 give
                // floorMod(19, 24) - 12 = 7, so the zone is GMT+07:00.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(hour - utcHour + 12, 24) - 12)));
                View screen = home().findViewById(R.id.container);
                // The digits are filled from the timer thread, so this polls for up to about a
                // second, running posted work each round, until the last seconds digit appears.
                for (int i = 0; i < 100 && text(screen, R.id.time6).isEmpty(); i++) {
                    Thread.sleep(10);
                    idle();
                }
                // Six single-digit views form hh, mm and ss, e.g. 10:59:58 left is 39598 seconds.
                int left = Integer.parseInt(text(screen, R.id.time1) + text(screen, R.id.time2)) * 3600
                        + Integer.parseInt(text(screen, R.id.time3) + text(screen, R.id.time4)) * 60
                        + Integer.parseInt(text(screen, R.id.time5) + text(screen, R.id.time6));
                Calendar now = Calendar.getInstance();
                int passed = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
                // Before 21:00 the target is today's 21:00. At 22:00 it is tomorrow's, 45 hours
                // after today's midnight.
                int nextNinePm = hour < 21 ? 21 * 3600 : (24 + 21) * 3600;
                // One second of slack, because the clock may tick between reading the timer and
                // reading now.
                assertTrue(passed + left + " s", Math.abs(passed + left - nextNinePm) <= 1);
            }
        } finally {
            // Restores the zone even when an assertion fails, since the default zone is JVM-wide
            // and would skew later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void configFillsTheAppAndDrawsRulesWithMedalsForTheFirstThree() {
        MainActivity activity = home();
        assertEquals(10000000, SayatanApplication.jackpotLimit);
        assertEquals(5000, SayatanApplication.ticketPrice);
        assertEquals("QR1", SayatanApplication.qPayCode);
        assertEquals(2, SayatanApplication.paymentBankItems.size());
        assertEquals(2, SayatanApplication.paymentQPayItems.size());
        LinearLayout rules = activity.findViewById(R.id.ruleLinear);
        assertEquals(4, rules.getChildCount());
        // Each rule row reads its place and percent from one config/rule entry.
        assertEquals("1 - т орсон хэрэглэгч шагналын 50% - ийг авна", text(rules.getChildAt(0), R.id.textView));
        for (int i = 0; i < 4; i++) {
            // Only places 1 to 3 get a medal. The fourth row has no drawable, which drawable()
            // reports as 0.
            assertEquals(i < 3 ? MEDALS[i] : 0, drawable(rules.getChildAt(i), R.id.imageView));
        }
        // Once config has arrived the content shows and the progress view hides.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerLinear).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aLaterConfigRedrawsTheRulesAndKeepsOneRowPerUser() {
        put("home/users/g1", "{99112233: {money: 5000, journalNo: 'J1'}}");
        MainActivity activity = home();
        // After a change under config there must still be four rule rows and one user row, so a
        // second delivery must replace rows, not add to them.
        put("config/ticket_price", "6000");
        assertEquals(6000, SayatanApplication.ticketPrice);
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.ruleLinear)).getChildCount());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.userLinear)).getChildCount());
        assertEquals(1, SayatanApplication.userItems.size());
    }

    @Test
    public void leavingTheHomeScreenStopsItsCountdownAndItsListeners() throws Exception {
        // A snapshot of the live threads, so that the Timer thread this activity starts can be
        // told from older ones.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer") && !before.contains(thread)).findFirst().get();
        // destroy must cancel the timer and remove the listeners; the writes after it check that
        // nothing refills the users list.
        controller.destroy();
        put("config/ticket_price", "6000");
        put("home/users/g1", "{99112233: {money: 5000, journalNo: 'J1'}}");
        // Waits up to 2 seconds for the cancelled timer thread to end.
        timer.join(2000);
        assertFalse(timer.isAlive());
        assertEquals(0, SayatanApplication.userItems.size());
    }

    @Test
    public void todaysBudgetFollowsChanges() {
        View screen = home().findViewById(R.id.container);
        // 2500000 from home/budget, grouped by formatUne and followed by ₮.
        assertEquals("2,500,000₮", text(screen, R.id.budgetTextView));
        put("home/budget", "2600000");
        assertEquals("2,600,000₮", text(screen, R.id.budgetTextView));
    }

    @Test
    public void jackpotFollowsChanges() {
        View screen = home().findViewById(R.id.container);
        // The current jackpot budget, then the config jackpot_limit in parentheses.
        assertEquals("СУПЕР ШАГНАЛ : 3,200,000₮ (10,000,000₮)", text(screen, R.id.jackPotTextView));
        put("jackpot/budget", "3300000");
        assertEquals("СУПЕР ШАГНАЛ : 3,300,000₮ (10,000,000₮)", text(screen, R.id.jackPotTextView));
    }

    @Test
    public void liveLinkIsKept() {
        home();
        assertEquals("https://example.com/live", SayatanApplication.liveURL);
        // Removing the node must set the field to null, not leave the old link.
        put("home/fb_live", "null");
        assertNull(SayatanApplication.liveURL);
    }

    @Test
    public void liveUsersAreAddedOnTopChangedInPlaceAndRemovedByJournalNumber() {
        // Users sit under a group key and then their phone number, e.g. home/users/g1/99112233.
        put("home/users/g1", "{99112233: {money: 5000, journalNo: 'J1'}}");
        LinearLayout users = home().findViewById(R.id.userLinear);
        put("home/users/g2", "{88114455: {money: 7000, journalNo: 'J2'}}");
        // A user who arrives later goes on top, and the last two digits of the number are masked
        // as " **".
        assertEquals("881144 **", text(users.getChildAt(0), R.id.phoneTextView));
        assertEquals("7000", text(users.getChildAt(0), R.id.priceTextView));
        assertEquals("991122 **", text(users.getChildAt(1), R.id.phoneTextView));
        put("home/users/g1/99112233/money", "6000");
        // A money change updates the existing row in place, still at index 1, instead of adding a
        // row.
        assertEquals("6000", text(users.getChildAt(1), R.id.priceTextView));
        put("home/users/g1/77001122", "{money: 100, journalNo: 'J3'}");
        // A user added under an existing group also goes on top.
        assertEquals("770011 **", text(users.getChildAt(0), R.id.phoneTextView));
        put("home/users/g1/99112233", "null");
        // Removing J1's user drops only its row, leaving J3 and J2; removing group g2 then drops
        // J2.
        assertEquals(2, users.getChildCount());
        put("home/users/g2", "null");
        assertEquals(1, users.getChildCount());
        assertEquals("770011 **", text(users.getChildAt(0), R.id.phoneTextView));
    }

    @Test
    public void jackpotRegisterWarnsWhenSignedOutAndOpensPurchaseWhenSignedIn() {
        MainActivity activity = home();
        activity.findViewById(R.id.jackPotRegister).performClick();
        // Signed out, the click shows an alert naming the jackpot limit and starts nothing.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("10,000,000 төгрөг"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        FirebaseAuth.getInstance().signIn("+97699112233");
        activity.findViewById(R.id.jackPotRegister).performClick();
        // The same activity now starts PurchaseActivity, so sign-in is checked at click time, not
        // when the screen opens.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formatUneGroupsThousands() {
        // Whole numbers show no decimal part, and values under 1000 get no comma.
        assertEquals("0", Utils.formatUne("0"));
        assertEquals("999", Utils.formatUne("999"));
        assertEquals("1,000", Utils.formatUne("1000"));
        assertEquals("12,345,678", Utils.formatUne("12345678"));
    }
}
