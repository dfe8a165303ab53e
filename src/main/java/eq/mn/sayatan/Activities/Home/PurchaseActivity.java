/*
 * Shows a payment screen with two parts: a 4-column grid of QPay links, and five rows that show
 * the selected bank's name, account number and account name, the ticket price, and a transaction
 * text taken from the signed-in user's phone number. onCreate removes any chooser fragment
 * restored into R.id.container, then createInterface builds all views once. The bank starts as the
 * first entry of SayatanApplication.paymentBankItems. A PayLoanBankChooseFragment can change it
 * through its ChooseBankInterface callback, which also refreshes three of the rows. The field
 * payLoanBankChooseFragment is non-null while a chooser is open, and it keeps the bank row from
 * adding a second chooser.
 */
package eq.mn.sayatan.Activities.Home;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import eq.mn.sayatan.Activities.Abstract.AbstractActivity;
import eq.mn.sayatan.Activities.Adapter.QPayAdapter;
import eq.mn.sayatan.Activities.Interface.ActiveLoanListener;
import eq.mn.sayatan.Activities.Interface.ChooseBankInterface;
import eq.mn.sayatan.Activities.Object.PaymentBankItem;
import eq.mn.sayatan.Activities.Object.PaymentQPayItem;
import eq.mn.sayatan.Activities.SayatanApplication;
import eq.mn.sayatan.Activities.Utils.Utils;
import eq.mn.sayatan.R;

import java.util.ArrayList;

/**
 * This activity is handed to QPayAdapter as its ActiveLoanListener, so clicked receives a grid
 * position and uses it as an index into paymentQPayItems.
 */
public class PurchaseActivity extends AbstractActivity implements ActiveLoanListener {

    private ImageButton backButton;
    ScrollView scrollView;

    RecyclerView recyclerView;
    TextView noQpayTextView;
    LinearLayout bottomLinear;

    FirebaseUser user;

    private GridLayoutManager gridLayoutManager;
    private QPayAdapter qPayAdapter;
    /**
     * The activity's own list, filled once from the application list. The adapter and clicked both
     * index this list, so a grid position always refers to the same item in both.
     */
    private ArrayList<PaymentQPayItem> paymentQPayItems = new ArrayList<>();
    /**
     * The copy handlers read this field when tapped, not when built, so after bankChoosed they
     * copy the newly chosen bank's values.
     */
    private PaymentBankItem selectedPaymentBankItem;

    private TextView bankNameTextView, accountNumberTextView, accountNameTextView, transactionNumberTextView, payAmountTextView;
    /**
     * Set when the bank row adds a chooser and reset to null in closeClicked. The click handler
     * returns early while it is non-null.
     */
    private PayLoanBankChooseFragment payLoanBankChooseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_loan);

        // A chooser restored after a rotation has lost its callback, so it is closed. A tap on the
        // bank row opens a new one.
        Fragment restoredChooser = getSupportFragmentManager().findFragmentById(R.id.container);
        if (restoredChooser != null) {
            getSupportFragmentManager().beginTransaction().remove(restoredChooser).commitNow();
        }
        createInterface();
    }

    /**
     * Must run after setContentView because every view is looked up by id. It needs at least one
     * entry in SayatanApplication.paymentBankItems and a current Firebase user.
     */
    public void createInterface() {
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        scrollView = findViewById(R.id.scrollView);

        recyclerView = findViewById(R.id.recyclerView);
        noQpayTextView = findViewById(R.id.noQpayTextView);
        bottomLinear = findViewById(R.id.bottomLinear);

        // get(0) on an empty bank list throws IndexOutOfBoundsException before any row is built.
        selectedPaymentBankItem = SayatanApplication.paymentBankItems.get(0);

        scrollView.setVisibility(View.VISIBLE);

        // With 4 spans per row, 6 QPay items show as one full row of 4 and a second row of 2.
        gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        // addAll copies the element references, so later additions to the application list do not
        // reach this adapter.
        paymentQPayItems.addAll(SayatanApplication.paymentQPayItems);
        qPayAdapter = new QPayAdapter(this, paymentQPayItems, this);
        recyclerView.setAdapter(qPayAdapter);

        // An empty list hides the grid and shows the no-QPay message instead. Otherwise the grid
        // is shown and the message hidden.
        if (paymentQPayItems.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noQpayTextView.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noQpayTextView.setVisibility(View.GONE);

        }

        // Clears the container so the five rows below are the only children and are never added
        // twice.
        bottomLinear.removeAllViews();

        // Inflating with a null parent drops the layout's root params, so width and height are set
        // explicitly on the next line. The same applies to each row below.
        View linearBankName = getLayoutInflater().inflate(R.layout.row_return_pay, null);
        linearBankName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleTextView = linearBankName.findViewById(R.id.titleTextView);
        titleTextView.setText("Данс олгогч");

        bankNameTextView = linearBankName.findViewById(R.id.valueTextView);
        bankNameTextView.setText(selectedPaymentBankItem.getBankName());

        ImageView arrowImageView = linearBankName.findViewById(R.id.arrowImageView);
        // Only the bank row shows an arrow to open the chooser. The other rows reuse this image
        // view to show a copy icon.
        arrowImageView.setVisibility(View.VISIBLE);

        bottomLinear.addView(linearBankName);
        // A tap adds a chooser into R.id.container unless one is open. closeClicked removes it and
        // clears the field.
        linearBankName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (payLoanBankChooseFragment != null) {
                    return;
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                payLoanBankChooseFragment = new PayLoanBankChooseFragment();
                payLoanBankChooseFragment.chooseBankInterface = new ChooseBankInterface() {
                    @Override
                    public void bankChoosed(PaymentBankItem paymentBankItem) {
                        selectedPaymentBankItem = paymentBankItem;
                        bankNameTextView.setText(selectedPaymentBankItem.getBankName());
                        // Concatenating with "" turns the account value into text for setText.
                        accountNumberTextView.setText(selectedPaymentBankItem.getAccount() + "");
                        accountNameTextView.setText(selectedPaymentBankItem.getAccountName());
                    }

                    @Override
                    public void closeClicked() {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // The null check guards against a second close. Setting the field to null
                        // lets the bank row open a new chooser.
                        if (payLoanBankChooseFragment != null) {
                            fragmentTransaction.remove(payLoanBankChooseFragment);
                        }
                        payLoanBankChooseFragment = null;
                        // Allowing state loss lets the close go through even after the activity
                        // state has been saved. A chooser that is then restored is removed in
                        // onCreate.
                        fragmentTransaction.commitAllowingStateLoss();

                    }

                };
                // add, not replace, so the chooser is placed into R.id.container and leaves the
                // other content there.
                fragmentTransaction.add(R.id.container, payLoanBankChooseFragment);
                fragmentTransaction.commitAllowingStateLoss();

            }
        });

        View dansLinear = getLayoutInflater().inflate(R.layout.row_return_pay, null);
        dansLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView dansLabelTextView = dansLinear.findViewById(R.id.titleTextView);
        dansLabelTextView.setText("Дансны дугаар");

        accountNumberTextView = dansLinear.findViewById(R.id.valueTextView);
        accountNumberTextView.setText(selectedPaymentBankItem.getAccount() + "");

        arrowImageView = dansLinear.findViewById(R.id.arrowImageView);
        arrowImageView.setImageResource(R.drawable.copy);

        bottomLinear.addView(dansLinear);
        dansLinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the account of the bank selected at tap time, converted to text the same
                // way as the displayed value.
                ClipData clip = ClipData.newPlainText("text", selectedPaymentBankItem.getAccount() + "");
                clipboard.setPrimaryClip(clip);
                // The toast text is the row's label followed by a fixed suffix. The other copy
                // rows follow the same pattern.
                SayatanApplication.utils.showToast(dansLabelTextView.getText() + " амжилттай хуулагдлаа");
            }
        });

        View dansNameLinear = getLayoutInflater().inflate(R.layout.row_return_pay, null);
        dansNameLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView dansNameLabelTextView = dansNameLinear.findViewById(R.id.titleTextView);
        dansNameLabelTextView.setText("Хүлээн авагч");

        accountNameTextView = dansNameLinear.findViewById(R.id.valueTextView);
        accountNameTextView.setText(selectedPaymentBankItem.getAccountName());

        arrowImageView = dansNameLinear.findViewById(R.id.arrowImageView);
        arrowImageView.setImageResource(R.drawable.copy);

        bottomLinear.addView(dansNameLinear);
        dansNameLinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", selectedPaymentBankItem.getAccountName());
                clipboard.setPrimaryClip(clip);
                SayatanApplication.utils.showToast(dansNameLabelTextView.getText() + " амжилттай хуулагдлаа");
            }
        });

        View payLinear = getLayoutInflater().inflate(R.layout.row_return_pay, null);
        payLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView payLabelTextView = payLinear.findViewById(R.id.titleTextView);
        payLabelTextView.setText("Төлөх дүн");

        payAmountTextView = payLinear.findViewById(R.id.valueTextView);
        // The price is passed to Utils.formatUne as a string, and "₮" is appended to the formatted
        // result for display.
        payAmountTextView.setText(Utils.formatUne(SayatanApplication.ticketPrice + "") + "₮");

        arrowImageView = payLinear.findViewById(R.id.arrowImageView);
        arrowImageView.setImageResource(R.drawable.copy);

        bottomLinear.addView(payLinear);
        payLinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw price string, not the formatted text with its symbol that the row
                // displays.
                ClipData clip = ClipData.newPlainText("text", SayatanApplication.ticketPrice + "");
                clipboard.setPrimaryClip(clip);
                SayatanApplication.utils.showToast(payLabelTextView.getText() + " амжилттай хуулагдлаа");
            }
        });

        View descLinear = getLayoutInflater().inflate(R.layout.row_return_pay, null);
        descLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView descLabelTextView = descLinear.findViewById(R.id.titleTextView);
        descLabelTextView.setText("Гүйлгээний утга");

        user = FirebaseAuth.getInstance().getCurrentUser();

        transactionNumberTextView = descLinear.findViewById(R.id.valueTextView);
        // replaceAll treats "\\+976" as a regex for the literal text "+976" and removes every
        // occurrence. For example, "+97699112233" becomes "99112233".
        transactionNumberTextView.setText(user.getPhoneNumber().replaceAll("\\+976", ""));

        arrowImageView = descLinear.findViewById(R.id.arrowImageView);
        arrowImageView.setImageResource(R.drawable.copy);

        bottomLinear.addView(descLinear);
        descLinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Recomputes the same stripped phone number at tap time instead of reading the
                // text view.
                ClipData clip = ClipData.newPlainText("text", user.getPhoneNumber().replaceAll("\\+976", ""));
                clipboard.setPrimaryClip(clip);
                SayatanApplication.utils.showToast(descLabelTextView.getText() + " амжилттай хуулагдлаа");
            }
        });


    }

    /**
     * Returns true when the package manager finds packageName. NameNotFoundException counts as
     * not installed.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean found;
        try {
            // Flag 0 asks for no extra package details. Only whether the lookup throws matters
            // here.
            packageManager.getPackageInfo(packageName, 0);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        // Logs the result to standard output before returning it.
        System.out.println("QPAY FOUND : " + found);
        return found;
    }

    @Override
    public void clicked(int position) {
        // position must be a valid index into paymentQPayItems, or get throws
        // IndexOutOfBoundsException.
        PaymentQPayItem paymentQPayItem = paymentQPayItems.get(position);
        System.out.println(paymentQPayItem.getLink());
        try {
            // The link is parsed into a Uri and sent with ACTION_VIEW, so the system picks an app
            // that can handle that URI.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentQPayItem.getLink()));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            SayatanApplication.utils.showToast(paymentQPayItem.getLink() + " аппликейшн байхгүй байна");
        }
    }

    @Override
    public void checkClicked(int position) {

    }
}
