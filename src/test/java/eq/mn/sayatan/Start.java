/*
 * Runs the app once for a person to read. It loads stubs/database.json into the database, starts
 * MainActivity, waits and drains the main looper, then prints the visible text of the whole
 * window. texts walks the view tree depth first and skips hidden branches. It joins a horizontal
 * LinearLayout's texts with spaces and everything else with line breaks.
 */
package eq.mn.sayatan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import eq.mn.sayatan.Activities.MainActivity;

import java.io.FileReader;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under its host here (mvn -B test -Dtest=Start): the stand-in database holds
 * stubs/database.json, the launcher activity starts, and the home screen's visible texts print.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        try (FileReader reader = new FileReader("stubs/database.json")) {
            FirebaseDatabase.getInstance().getReference().setValue(new Gson().fromJson(reader, Map.class));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed half-second for background threads such as the countdown timer and Picasso,
        // before the posted work is run.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(texts(activity.getWindow().getDecorView()));
    }

    /** The visible texts, a horizontal row's on one line. */
    private static String texts(View view) {
        // isShown is false when this view or any ancestor is not visible, or when it is detached,
        // so hidden branches add nothing.
        if (!view.isShown()) {
            return "";
        }
        // TextView subclasses such as Button also stop here, and their children are not walked.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof ViewGroup)) {
            return "";
        }
        ViewGroup group = (ViewGroup) view;
        boolean row = group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = texts(group.getChildAt(i));
            if (!text.isEmpty()) {
                // A separator goes only between non-empty texts, e.g. a row holding "10" and "₮"
                // gives "10 ₮".
                texts.append(texts.length() == 0 ? "" : row ? " " : "\n").append(text);
            }
        }
        return texts.toString();
    }
}
