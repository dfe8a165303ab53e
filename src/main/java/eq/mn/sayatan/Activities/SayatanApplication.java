/*
 * Application subclass that creates the shared Utils at startup and holds app-wide data in public
 * static fields that any code can read and overwrite. onCreate also puts one banner entry with a
 * fixed image URL into bannerItems. The other lists start empty and the numbers and strings start
 * at zero or empty until something assigns them.
 */
package eq.mn.sayatan.Activities;

import android.app.Application;

import eq.mn.sayatan.Activities.Object.BannerItem;
import eq.mn.sayatan.Activities.Object.PaymentBankItem;
import eq.mn.sayatan.Activities.Object.PaymentQPayItem;
import eq.mn.sayatan.Activities.Object.RuleItem;
import eq.mn.sayatan.Activities.Object.UserItem;
import eq.mn.sayatan.Activities.Utils.Utils;

import java.util.ArrayList;

public class SayatanApplication extends Application {
    public static Utils utils;

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils is given the application context, which lives as long as the process, rather than
        // any activity's context.
        utils = new Utils(getApplicationContext());
        BannerItem bannerItem = new BannerItem();
        bannerItem.setBannerImageURL("https://i.imgur.com/63Jk6Cz.jpg");
        bannerItems.add(bannerItem);
    }

    /**
     * These static initializers run when the class loads, before onCreate, so bannerItems already
     * exists when onCreate adds to it.
     */
    public static ArrayList<BannerItem> bannerItems = new ArrayList<>();
    public static ArrayList<UserItem> userItems = new ArrayList<>();
    public static ArrayList<RuleItem> ruleItems = new ArrayList<>();
    public static ArrayList<PaymentBankItem> paymentBankItems = new ArrayList<>();
    public static ArrayList<PaymentQPayItem> paymentQPayItems = new ArrayList<>();

    /**
     * Zero and the empty string are only initial values; nothing in this class sets them again.
     */
    public static int jackpot = 0;
    public static int jackpotLimit = 0;
    public static String qPayCode = "";
    public static String liveURL = "";
    public static int ticketPrice = 0;
    public static int todayBudget = 0;
    public static int hour = 0;
    public static int minute = 0;
    public static int second = 0;
}
