/*
 * Robolectric tests for the date and winner list adapters. Each test builds its items with Gson
 * and lays them out in a RecyclerView measured at 1080 by 5000 pixels, so that every row is bound.
 * It then checks the row views and their clicks.
 */
package eq.mn.sayatan;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eq.mn.sayatan.Activities.Adapter.DateAdapter;
import eq.mn.sayatan.Activities.Adapter.WinnerAdapter;
import eq.mn.sayatan.Activities.Object.DateItem;
import eq.mn.sayatan.Activities.Object.WinnerItem;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdapterTest extends AppTest {
    static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // A RecyclerView creates no children until it is measured and laid out. At 5000 pixels
        // tall there is room for every row, so getChildAt(i) is position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void dateRowsShowAmountsAndReportTheTappedIndex() {
        // Gson's fromJson reads leniently, so the unquoted names and single quotes are accepted.
        ArrayList<DateItem> dates = new Gson().fromJson("[{date: '2026-12-14', amount: '15000'}, {date: '2026-12-15', amount: '2500'}]",
                new TypeToken<ArrayList<DateItem>>() { }.getType());
        // The value sits in an array so that the lambda can write the tapped index back.
        int[] tapped = {-1};
        RecyclerView list = list(new DateAdapter(RuntimeEnvironment.getApplication(), dates, index -> tapped[0] = index));
        assertEquals("2026-12-15", text(list.getChildAt(1), R.id.dateTextView));
        // The amount shows with its thousands grouped and the ₮ sign appended.
        assertEquals("2,500₮", text(list.getChildAt(1), R.id.amountTextView));
        list.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void winnerRowsShowMedalsThenRanks() {
        ArrayList<WinnerItem> winners = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // Phone numbers 99000001 to 99000005, with prizes 1000 to 5000.
            winners.add(new Gson().fromJson("{phoneNumber: '9900000" + i + "', winPrice: '" + i * 1000 + "'}", WinnerItem.class));
        }
        RecyclerView list = list(new WinnerAdapter(RuntimeEnvironment.getApplication(), winners));
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            // The first three rows show a medal and hide the rank; later rows show their one-based
            // rank instead, e.g. index 3 shows "4".
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.imageView).getVisibility());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.numberTextView).getVisibility());
            if (i < 3) {
                assertEquals(MEDALS[i], drawable(row, R.id.imageView));
            } else {
                assertEquals(String.valueOf(i + 1), text(row, R.id.numberTextView));
            }
        }
        assertEquals("99000001 дугаартай хэрэглэгч 1000 төгрөг хожсон", text(list.getChildAt(0), R.id.textView));
    }
}
