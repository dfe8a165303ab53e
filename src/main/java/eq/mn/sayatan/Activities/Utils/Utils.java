/*
 * Static helpers format money and convert sizes through the system display metrics, while instance
 * helpers need the stored Context for toasts or a given Activity for alerts.
 */
package eq.mn.sayatan.Activities.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shared helpers: money formatting, screen sizes, alerts and toasts.
 */
public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * Groups the thousands of an amount with commas, so "1500000" becomes "1,500,000".
     */
    public static String formatUne(String value) {
        // Parses as a double, so a non-number throws NumberFormatException and null throws
        // NullPointerException. Locale.US keeps the separator a comma on every device, and up to
        // two decimals survive, e.g. "1234.5" gives "1,234.5".
        return new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(value));
    }

    public static int getScreenWidth() {
        // Reads the system resources, so this is the whole display's width in pixels, not a
        // window's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 8 dp at density 2.625 gives 21.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public void showAlert(String title, String message, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Хаах", null)
                .show();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
