/*
 * Binds a list of DateItem entries into RecyclerView rows inflated from layout_date, each showing
 * a date and an amount. onCreateViewHolder always builds a MainViewHolder, so binding always
 * reaches its setData override; the SuperViewHolder base setData does nothing. Taps on a row are
 * reported to the DateListener with that row's index. The adapter keeps the caller's list as its
 * data, so the count and the bound rows follow that list's contents.
 */
package eq.mn.sayatan.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eq.mn.sayatan.Activities.Interface.DateListener;
import eq.mn.sayatan.Activities.Object.DateItem;
import eq.mn.sayatan.Activities.Utils.Utils;
import eq.mn.sayatan.R;

import java.util.ArrayList;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.SuperViewHolder> {
    public Context context;
    public DateListener dateListener;
    public ArrayList<DateItem> dateItems = new ArrayList<>();

    public static int TYPE_HEADER = 1;
    public static int TYPE_NORMAL = 2;

    public DateAdapter(Context context, ArrayList<DateItem> dateItems, DateListener dateListener) {
        this.context = context;
        // The list is stored by reference, not copied, so a caller that changes it must notify the
        // adapter before rows reflect it.
        this.dateItems = dateItems;
        this.dateListener = dateListener;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_date, parent, false);

        return new MainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return dateItems.size();
    }

    public class SuperViewHolder extends RecyclerView.ViewHolder {
        public SuperViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {
        }
    }

    public class MainViewHolder extends SuperViewHolder {
        public TextView dateTextView;
        public TextView amountTextView;

        public MainViewHolder(View itemView) {
            super(itemView);

            dateTextView = itemView.findViewById(R.id.dateTextView);
            amountTextView = itemView.findViewById(R.id.amountTextView);
        }

        @Override
        public void setData(int position) {
            // Position must be within dateItems, which holds as long as the list has not shrunk
            // since getItemCount was read.
            DateItem dateItem = dateItems.get(position);

            dateTextView.setText(dateItem.getDate());
            // The amount shows as Utils.formatUne's text with the ₮ sign appended directly, with
            // no space.
            amountTextView.setText(Utils.formatUne(dateItem.getAmount())+"₮");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the position captured when this row was last bound,
                    // not a position looked up at click time.
                    dateListener.clicked(position);
                }
            });
        }
    }
}
