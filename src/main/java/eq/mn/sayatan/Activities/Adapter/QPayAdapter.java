/*
 * Lists QPay payment options as RecyclerView rows inflated from row_qpay, each with a bank name
 * and a logo chosen by substrings in the item's link. Every row is a MainViewHolder; on binding,
 * setData reads the PaymentQPayItem at that position, sets the logo and name, and installs a click
 * handler. A tap passes the row index to the ActiveLoanListener, which looks the item up itself.
 * The list given to the constructor is the one stored and read, so its owner controls what is
 * shown.
 */
package eq.mn.sayatan.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eq.mn.sayatan.Activities.Interface.ActiveLoanListener;
import eq.mn.sayatan.Activities.Object.PaymentQPayItem;
import eq.mn.sayatan.Activities.Utils.RoundishImageView;
import eq.mn.sayatan.R;

import java.util.ArrayList;

public class QPayAdapter extends RecyclerView.Adapter<QPayAdapter.MainViewHolder> {
    public Context context;
    private ActiveLoanListener activeLoanListener;

    /**
     * Replaced by the constructor argument, so the empty list created here is only the value
     * before construction finishes.
     */
    private ArrayList<PaymentQPayItem> paymentQPayItems = new ArrayList<>();

    public QPayAdapter(Context context, ArrayList<PaymentQPayItem> paymentQPayItems, ActiveLoanListener activeLoanListener) {

        this.context = context;
        this.paymentQPayItems = paymentQPayItems;
        this.activeLoanListener = activeLoanListener;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_qpay, parent, false);

        return new MainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return paymentQPayItems.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public TextView bankNameLabel;
        public RoundishImageView imageView;

        public MainViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            bankNameLabel = itemView.findViewById(R.id.bankNameLabel);
        }

        public void setData(int position) {

            // The index must be valid for paymentQPayItems at bind time; getItemCount reads the
            // same list.
            PaymentQPayItem paymentQPayItem = paymentQPayItems.get(position);

            // These are separate ifs, not else-if, so when a link contains several keys the last
            // match wins. For example, a link containing both "khanbank" and "most" shows
            // qpay_most. The matching is case-sensitive. getLink() must not be null, or contains
            // throws a NullPointerException. A link with no key shows no logo.
            imageView.setImageResource(0);
            if (paymentQPayItem.getLink().contains("khanbank")) {
                imageView.setImageResource(R.drawable.qpay_khan);
            }
            if (paymentQPayItem.getLink().contains("statebank")) {
                imageView.setImageResource(R.drawable.qpay_gov);
            }
            if (paymentQPayItem.getLink().contains("xacbank")) {
                imageView.setImageResource(R.drawable.qpay_xac);
            }
            if (paymentQPayItem.getLink().contains("tdbank")) {
                imageView.setImageResource(R.drawable.qpay_tdb);
            }
            if (paymentQPayItem.getLink().contains("most")) {
                imageView.setImageResource(R.drawable.qpay_most);
            }
            if (paymentQPayItem.getLink().contains("ubcbank")) {
                imageView.setImageResource(R.drawable.qpay_ub);
            }
            if (paymentQPayItem.getLink().contains("nibank")) {
                imageView.setImageResource(R.drawable.qpay_nib);
            }
            if (paymentQPayItem.getLink().contains("ckbank")) {
                imageView.setImageResource(R.drawable.qpay_ck);
            }
            // The name is set separately from the logo, so a row can show a name with an empty
            // image.
            bankNameLabel.setText(paymentQPayItem.getName());


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position reported is the one captured at the last bind, not looked up at
                    // click time.
                    activeLoanListener.clicked(position);
                }
            });
        }
    }
}
