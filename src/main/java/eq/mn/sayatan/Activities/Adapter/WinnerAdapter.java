/*
 * Shows a ranked list of WinnerItem entries in RecyclerView rows from layout_winner. Every row is
 * a MainViewHolder, whose setData picks the rank marker by position and writes a sentence built
 * from the winner's phone number and prize. The first three positions get medal images and the
 * rest get a printed rank number. The list passed in is stored as the adapter's data, so its order
 * decides the ranking.
 */
package eq.mn.sayatan.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eq.mn.sayatan.Activities.Object.WinnerItem;
import eq.mn.sayatan.R;

import java.util.ArrayList;

public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.SuperViewHolder> {
    public Context context;
    public ArrayList<WinnerItem> winnerItems = new ArrayList<>();

    /**
     * Both constants are public mutable statics; onCreateViewHolder ignores viewType and always
     * builds a MainViewHolder.
     */
    public static int TYPE_HEADER = 1;
    public static int TYPE_NORMAL = 2;

    public WinnerAdapter(Context context, ArrayList<WinnerItem> winnerItems) {
        this.context = context;
        this.winnerItems = winnerItems;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_winner, parent, false);

        return new MainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return winnerItems.size();
    }

    public class SuperViewHolder extends RecyclerView.ViewHolder {
        public SuperViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {
        }
    }

    public class MainViewHolder extends SuperViewHolder {
        public ImageView imageView;
        public TextView textView;
        public TextView numberTextView;

        public MainViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            numberTextView = itemView.findViewById(R.id.numberTextView);
        }

        @Override
        public void setData(int position) {
            WinnerItem winnerItem = winnerItems.get(position);

            // Each branch sets both views' visibility, because recycled holders may have been used
            // for another rank; skipping this would let a row show both a medal and a number.
            if (position == 0) {
                imageView.setVisibility(View.VISIBLE);
                numberTextView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.first_place);
            } else if (position == 1) {
                imageView.setVisibility(View.VISIBLE);
                numberTextView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.second_place);
            } else if (position == 2) {
                imageView.setVisibility(View.VISIBLE);
                numberTextView.setVisibility(View.GONE);
                // The third medal uses the third_placed drawable, spelled differently from the
                // other two.
                imageView.setImageResource(R.drawable.third_placed);
            } else {
                // From position 3 onward ranks are 1-based text, so position 3 shows "4" and
                // position 9 shows "10".
                imageView.setVisibility(View.GONE);
                numberTextView.setVisibility(View.VISIBLE);
                numberTextView.setText((position + 1) + "");
            }

            // The sentence reads, in Mongolian, that the user with this phone number won this many
            // tögrög; both values go in by string concatenation, so a null shows as "null".
            textView.setText(winnerItem.getPhoneNumber() + " дугаартай хэрэглэгч " + winnerItem.getWinPrice() + " төгрөг хожсон");

        }
    }
}
