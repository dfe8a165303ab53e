/*
 * Shows a popup that lists the banks in SayatanApplication.paymentBankItems, which HomeFragment's
 * config listener fills, and reports the choice through chooseBankInterface. Choosing a bank calls
 * bankChoosed and then closeClicked; tapping the backdrop or either close button only calls
 * closeClicked.
 */
package eq.mn.sayatan.Activities.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.joanzapata.iconify.widget.IconButton;

import eq.mn.sayatan.Activities.Abstract.AbstractFragment;
import eq.mn.sayatan.Activities.Interface.ChooseBankInterface;
import eq.mn.sayatan.Activities.Object.PaymentBankItem;
import eq.mn.sayatan.Activities.SayatanApplication;
import eq.mn.sayatan.R;

public class PayLoanBankChooseFragment extends AbstractFragment {

    private FrameLayout chooseBack;
    private IconButton closeButton;
    private Button closeButton1;
    private LinearLayout containerLinear;
    /**
     * The host must set this before the view can be tapped, since each click handler calls it
     * directly.
     */
    public ChooseBankInterface chooseBankInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pay_loan_popup, container, false);
        createInterface();
        return view;
    }

    public void createInterface() {

        containerLinear = view.findViewById(R.id.containerLinear);
        chooseBack = view.findViewById(R.id.chooseBack);
        closeButton = view.findViewById(R.id.closeButton);
        closeButton1 = view.findViewById(R.id.closeButton1);

        // One row is built per bank, in list order, from the list as it stands when the view is
        // created; an empty list leaves only the close controls.
        for (PaymentBankItem paymentBankItem : SayatanApplication.paymentBankItems) {
            // The row is inflated with no parent, so it gets default layout params from
            // containerLinear when it is added.
            View pickerView = View.inflate(getActivity(), R.layout.row_choose_picker, null);
            pickerView.setTag(paymentBankItem);
            Button pickerButton = pickerView.findViewById(R.id.nameButton);
            pickerButton.setText(paymentBankItem.getBankName());
            containerLinear.addView(pickerView);

            // The button carries its own tag, so the listener reads the bank from the clicked view
            // rather than from the loop variable.
            pickerButton.setTag(paymentBankItem);
            pickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseBankInterface.bankChoosed((PaymentBankItem) v.getTag());
                    chooseBankInterface.closeClicked();
                }
            });
        }

        chooseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBankInterface.closeClicked();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBankInterface.closeClicked();
            }
        });
        closeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBankInterface.closeClicked();
            }
        });
    }

}
