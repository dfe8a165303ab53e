/*
 * Shared base for the Robolectric tests. Before each test it routes Picasso to a downloader that
 * only records URLs and fails, and it writes a whole config, home and jackpot tree. After each
 * test it clears the app's static lists and drops the Firebase singletons. The helpers put and
 * idle write data and drain the main looper. home and purchaseScreen open screens in the order a
 * user would, and text and drawable read views back.
 */
package eq.mn.sayatan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import eq.mn.sayatan.Activities.Home.PurchaseActivity;
import eq.mn.sayatan.Activities.MainActivity;
import eq.mn.sayatan.Activities.SayatanApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Writes the server's data to the stand-in database before each test and starts the app the way
 * its user does. Picasso asks no network: its downloader records each image it is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Medal drawables in place order; the tests compare the rows' resource ids against these.
     */
    static final int[] MEDALS = {R.drawable.first_place, R.drawable.second_place, R.drawable.third_placed};
    /**
     * Copy-on-write, because Picasso calls the downloader from its own threads while the tests
     * read the list.
     */
    static final List<String> loadedImages = new CopyOnWriteArrayList<>();

    @Before
    public void writeData() {
        loadedImages.clear();
        try {
            // setSingletonInstance throws IllegalStateException once a singleton exists, so only
            // the first test's builder takes effect. loadedImages is static, so later tests still
            // see what that builder's downloader records.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    loadedImages.add(uri.toString());
                    // Failing every load keeps Picasso off the network, so no image view gets a
                    // downloaded bitmap.
                    throw new IOException("offline");
                }

                public void shutdown() {
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
            // one Picasso serves every test
        }
        // Seeds config (the prices, the limit, two QPay entries, two bank accounts and four prize
        // rules), along with the home budget, the live link and the jackpot budget; the keys a, b,
        // c and d only name entries.
        put("", "{config: {jackpot_limit: 10000000, qpay_qrcode: 'QR1', ticket_price: 5000,"
                + " qpay: {a: {name: 'Хаан', link: 'khanbank://pay'}, b: {name: 'Төрийн', link: 'statebank://pay'}},"
                + " banks: {a: {bankName: 'Хаан банк', account: 5012345678, accountName: 'Саятан ХХК'},"
                + " b: {bankName: 'Голомт банк', account: 1105123456, accountName: 'Саятан ББСБ'}},"
                + " rule: {a: {index: 1, percent: 50}, b: {index: 2, percent: 30}, c: {index: 3, percent: 15}, d: {index: 4, percent: 5}}},"
                + " home: {budget: 2500000, fb_live: 'https://example.com/live'}, jackpot: {budget: 3200000}}");
    }

    @After
    public void reset() throws Exception {
        // The app keeps these lists in static fields, which outlive an activity; without clearing
        // them, a test would see the previous test's entries.
        SayatanApplication.bannerItems.clear();
        SayatanApplication.userItems.clear();
        SayatanApplication.ruleItems.clear();
        SayatanApplication.paymentBankItems.clear();
        SayatanApplication.paymentQPayItems.clear();
        // Each class must declare a static field named instance, or getDeclaredField throws.
        // Setting it to null makes the next getInstance build a new object, as FirebaseAuth's code
        // shows, so a sign-in does not carry into the next test.
        for (Class<?> stub : new Class<?>[] {FirebaseDatabase.class, FirebaseAuth.class}) {
            Field instance = stub.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static void put(String path, String json) {
        // Gson turns the JSON into maps, lists, strings and doubles, so 5000 arrives as 5000.0.
        // The text null gives a null value, which the tests write to remove a node.
        FirebaseDatabase.getInstance().getReference(path).setValue(new Gson().fromJson(json, Object.class));
        // Runs the work that the write posted to the main thread, so the caller's assertions see
        // its effect.
        idle();
    }

    static void idle() {
        // Runs everything now due on Robolectric's paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity home() {
        // setup drives create, start, postCreate, resume and visible in order.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static PurchaseActivity purchase() {
        return purchaseScreen().get();
    }

    /** Signs a user in and opens the purchase screen from the home screen's jackpot button. */
    static ActivityController<PurchaseActivity> purchaseScreen() {
        // Must come before home opens, because the jackpot button starts the purchase screen only
        // for a signed-in user.
        FirebaseAuth.getInstance().signIn("+97699112233");
        MainActivity home = home();
        home.findViewById(R.id.jackPotRegister).performClick();
        // Robolectric records startActivity instead of launching anything, so the recorded intent
        // is replayed here to build the purchase screen with the same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class, intent).setup();
        idle();
        return controller;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int drawable(View parent, int id) {
        Drawable drawable = ((ImageView) parent.findViewById(id)).getDrawable();
        // Gives 0 when the view has no drawable, as for a rule row without a medal; otherwise
        // gives the resource id the shadow recorded at creation.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }
}
