/*
 * Builds the home screen: a pager of banner pages, a countdown to 21:00 that updates once a
 * second, and panels fed live from Firebase Realtime Database. The "config" listener fills the
 * shared lists and limits in SayatanApplication and draws the rule rows; on its first value it
 * starts listeners for today's budget, the jackpot, the live link and the users list. User rows
 * are kept in step with SayatanApplication.userItems, newest at index 0 in both. onDestroyView
 * stops the timer and removes the listeners it added, so the next view starts over.
 */
package eq.mn.sayatan.Activities.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import eq.mn.sayatan.Activities.Abstract.AbstractFragment;
import eq.mn.sayatan.Activities.Adapter.HomeAdapter;
import eq.mn.sayatan.Activities.Object.BannerItem;
import eq.mn.sayatan.Activities.Object.PaymentBankItem;
import eq.mn.sayatan.Activities.Object.PaymentQPayItem;
import eq.mn.sayatan.Activities.Object.RuleItem;
import eq.mn.sayatan.Activities.Object.UserItem;
import eq.mn.sayatan.Activities.SayatanApplication;
import eq.mn.sayatan.Activities.Utils.CustomViewPager;
import eq.mn.sayatan.Activities.Utils.Utils;
import eq.mn.sayatan.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends AbstractFragment implements ViewPager.OnPageChangeListener {

    private FragmentManager fragmentManager;
    private CustomViewPager viewPager;
    private CircleIndicator indicator;
    private ProgressBar progress;

    private HomeAdapter homeAdapter;
    private FirebaseDatabase database;

    private TextView time1, time2, time3, time4, time5, time6, budgetTextView, jackPotTextView;

    private LinearLayout ruleLinear;
    private LinearLayout userLinear;
    private LinearLayout containerLinear;

    /**
     * usersRef also acts as the flag that updates() has run: updateUsers sets it and onDestroyView
     * resets it to null.
     */
    private DatabaseReference usersRef;
    private DatabaseReference configRef;
    private DatabaseReference budgetRef, jackPotBudgetRef, liveRef;
    private ValueEventListener configListener, budgetListener, jackPotListener, liveListener;
    private ChildEventListener usersListener;
    // The last snapshot of each users group, so a change shows which users came and went.
    private HashMap<String, DataSnapshot> userGroups = new HashMap<>();
    private Timer timer;

    private TextView registerButton;
    private Button jackPotRegister;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        fragmentManager = getChildFragmentManager();

        viewPager = view.findViewById(R.id.viewPager);
        indicator = view.findViewById(R.id.indicator);
        progress = view.findViewById(R.id.progress);

        // The pager is as wide as the screen and as tall as one banner in BannerFragment, (screen
        // width − 32dp) / 2, so each page fits its image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.getScreenWidth(),
                (Utils.getScreenWidth() - Utils.dpToPx(32)) / 2);

        if (viewPager != null)
            viewPager.setLayoutParams(params);

        // The child fragment manager ties the banner pages to this fragment; one page is made for
        // each item in SayatanApplication.bannerItems as the list stands when the view is created.
        homeAdapter = new HomeAdapter(fragmentManager);
        for (BannerItem bannerItem : SayatanApplication.bannerItems) {
            homeAdapter.addFragment(BannerFragment.newInstance(bannerItem));
        }
        viewPager.setAdapter(homeAdapter);
        viewPager.addOnPageChangeListener(this);
        indicator.setViewPager(viewPager);

        database = FirebaseDatabase.getInstance();

        time1 = view.findViewById(R.id.time1);
        time2 = view.findViewById(R.id.time2);
        time3 = view.findViewById(R.id.time3);
        time4 = view.findViewById(R.id.time4);
        time5 = view.findViewById(R.id.time5);
        time6 = view.findViewById(R.id.time6);

        budgetTextView = view.findViewById(R.id.budgetTextView);

        jackPotTextView = view.findViewById(R.id.jackPotTextView);
        // Placeholder text shown until the first jackpot value arrives in updates().
        jackPotTextView.setText("СУПЕР ШАГНАЛ : 0₮ (0%)");

        ruleLinear = view.findViewById(R.id.ruleLinear);
        userLinear = view.findViewById(R.id.userLinear);
        containerLinear = view.findViewById(R.id.containerLinear);

        registerButton = view.findViewById(R.id.registerButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        jackPotRegister = view.findViewById(R.id.jackPotRegister);
        jackPotRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users go to PurchaseActivity; anyone else gets an alert that includes
                // the jackpot limit from the last config value.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    Intent intent = new Intent(getActivity(), PurchaseActivity.class);
                    startActivity(intent);
                } else {
                    SayatanApplication.utils.showAlert("Сануулга", "Цугласан бонус"
                            + Utils.formatUne("" + SayatanApplication.jackpotLimit) + " төгрөг болоход үнэгүй тэмцээнд бүртгүүлэх боломжтой. Тохиргоо хэсгээс Push notification - ийг нээснээр бонус бүрэн цуглах үед таньд мэдээлэл цаг алдалгүй хүрэх боломжтой.", getActivity());
                }
            }
        });
        // The countdown starts at once and does not wait for any data.
        updateHour();
        getData();
        return view;
    }

    private void getData() {
        configRef = database.getReference("config");
        // addValueEventListener delivers the current config and then each later change, so this
        // block reruns on every edit under "config". The three lists are cleared before refilling
        // so that repeated deliveries do not pile up duplicates.
        configListener = configRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // jackpot_limit and ticket_price must be present and hold whole numbers, since
                // getValue().toString() is parsed with Integer.parseInt; qpay_qrcode must be
                // present too.
                SayatanApplication.jackpotLimit = Integer.parseInt(dataSnapshot.child("jackpot_limit").getValue().toString());
                SayatanApplication.qPayCode = dataSnapshot.child("qpay_qrcode").getValue().toString();
                SayatanApplication.ticketPrice = Integer.parseInt(dataSnapshot.child("ticket_price").getValue().toString());

                SayatanApplication.paymentBankItems.clear();
                SayatanApplication.paymentQPayItems.clear();
                SayatanApplication.ruleItems.clear();

                // Children are read in the order the snapshot gives them and mapped directly onto
                // the item classes.
                for (DataSnapshot child : dataSnapshot.child("qpay").getChildren()) {
                    PaymentQPayItem paymentQPayItem = child.getValue(PaymentQPayItem.class);
                    SayatanApplication.paymentQPayItems.add(paymentQPayItem);
                }
                for (DataSnapshot child : dataSnapshot.child("banks").getChildren()) {
                    PaymentBankItem paymentBankItem = child.getValue(PaymentBankItem.class);
                    SayatanApplication.paymentBankItems.add(paymentBankItem);
                }
                for (DataSnapshot child : dataSnapshot.child("rule").getChildren()) {
                    RuleItem ruleItem = child.getValue(RuleItem.class);
                    SayatanApplication.ruleItems.add(ruleItem);
                }
                drawRule();
                // The content becomes visible, and the spinner is hidden, only once a config value
                // has arrived.
                containerLinear.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                // Budget, jackpot, live and user listeners start once, after the first config. The
                // jackpot text depends on jackpotLimit, which is set just above.
                if (usersRef == null) {
                    updates();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void updates() {
        budgetRef = database.getReference().child("home").child("budget");
        // Today's budget under home/budget is parsed as an int and shown through formatUne with
        // the ₮ sign.
        budgetListener = budgetRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                SayatanApplication.todayBudget = Integer.parseInt(dataSnapshot.getValue().toString());
                budgetTextView.setText(Utils.formatUne("" + SayatanApplication.todayBudget) + "₮");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        jackPotBudgetRef = database.getReference().child("jackpot").child("budget");
        jackPotListener = jackPotBudgetRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                SayatanApplication.jackpot = Integer.parseInt(dataSnapshot.getValue().toString());
                // Shows the current jackpot, followed in brackets by jackpotLimit; both ints are
                // passed as strings to formatUne.
                jackPotTextView.setText("СУПЕР ШАГНАЛ : " + Utils.formatUne("" + SayatanApplication.jackpot) + "₮ (" + Utils.formatUne("" + SayatanApplication.jackpotLimit) + "₮)");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Only stores the live link in SayatanApplication.liveURL, which is null when the node
        // holds no string.
        liveRef = database.getReference().child("home").child("fb_live");
        liveListener = liveRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                SayatanApplication.liveURL = dataSnapshot.getValue(String.class);
                if (SayatanApplication.liveURL != null && SayatanApplication.liveURL.length() > 0) {
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The users listener starts last, after the other three.
        updateUsers();
    }

    private void updateUsers() {
        usersRef = database.getReference("home/users");
        // home/users holds groups, each keyed by a group key and holding users keyed by phone
        // number; the group snapshot is kept in userGroups, and each user's phone number is set
        // from its child key.
        usersListener = usersRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                userGroups.put(dataSnapshot.getKey(), dataSnapshot);
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    UserItem userItem = child.getValue(UserItem.class);
                    userItem.setPhoneNumber(child.getKey());
                    // Each user is pushed to index 0, and addUser then draws that same item at the
                    // top, so a group with users A then B ends with B shown above A.
                    SayatanApplication.userItems.add(0, userItem);
                    addUser();
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // Users gone from the group are removed, and users new to it are added on top.
                DataSnapshot before = userGroups.put(dataSnapshot.getKey(), dataSnapshot);
                // "before" is the group snapshot stored by onChildAdded or by an earlier change;
                // this step relies on it being there.
                for (DataSnapshot child : before.getChildren()) {
                    if (!dataSnapshot.hasChild(child.getKey())) {
                        UserItem userItem = child.getValue(UserItem.class);
                        userItem.setPhoneNumber(child.getKey());
                        removeUser(userItem);
                    }
                }
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    UserItem userItem = child.getValue(UserItem.class);
                    userItem.setPhoneNumber(child.getKey());
                    // A user present in both snapshots keeps its row and is refreshed in place by
                    // changeChild, which matches by journal number.
                    if (before.hasChild(child.getKey())) {
                        changeChild(userItem);
                    } else {
                        SayatanApplication.userItems.add(0, userItem);
                        addUser();
                    }
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                // Drops the stored group, then removes the row and list entry of each of its
                // users.
                userGroups.remove(dataSnapshot.getKey());
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    UserItem userItem = child.getValue(UserItem.class);
                    userItem.setPhoneNumber(child.getKey());
                    removeUser(userItem);
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void updateHour() {
        timer = new Timer();
        // Runs updateTime at once and then every 1000 ms on the Timer's own thread, which is why
        // updateTime posts its work to the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        }, 0, 1000);
    }

    // The countdown and the listeners belong to this view. A new view starts its own, and the
    // users listener refills userItems.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the countdown stops updateTime from touching this view's text fields after
        // the view is gone.
        timer.cancel();
        configRef.removeEventListener(configListener);
        // A non-null usersRef means updates() ran and its four listeners exist; resetting it lets
        // the next view's first config start them again.
        if (usersRef != null) {
            budgetRef.removeEventListener(budgetListener);
            jackPotBudgetRef.removeEventListener(jackPotListener);
            liveRef.removeEventListener(liveListener);
            usersRef.removeEventListener(usersListener);
            usersRef = null;
            SayatanApplication.userItems.clear();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    // Shows the countdown to the next 21:00 (75600 seconds after midnight).
    private void updateTime() {
        // Timer ticks can arrive after the fragment is detached, when there is no activity to post
        // to.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);

                // Before 21:00 the target is today's 21:00; for example, at 18:45:30 it is 75600 −
                // 67530 = 8070 seconds away.
                if (hour < 21) {
                    int time = hour * 3600 + minute * 60 + second;
                    time = 75600 - time;
                    // Splits the seconds into hours, minutes and seconds: 8070 / 3600 = 2, (8070 −
                    // 7200) / 60 = 14, and 870 − 840 = 30, giving 02:14:30.
                    int hour1 = time / 3600;
                    int minute1 = (time - hour1 * 3600) / 60;
                    int second1 = time - hour1 * 3600 - minute1 * 60;

                    // The result is written to SayatanApplication's shared fields and then read
                    // back from there to fill the digits.
                    SayatanApplication.hour = hour1;
                    SayatanApplication.minute = minute1;
                    SayatanApplication.second = second1;
                } else {
                    int time = hour * 3600 + minute * 60 + second;
                    time = (24 + 21) * 3600 - time;
                    int hour1 = time / 3600;
                    int minute1 = (time - hour1 * 3600) / 60;
                    int second1 = time - hour1 * 3600 - minute1 * 60;

                    SayatanApplication.hour = hour1;
                    SayatanApplication.minute = minute1;
                    SayatanApplication.second = second1;
                }
                // Each of the six views shows one digit, the tens and units of the hours, minutes
                // and seconds, so 2 h 14 m 30 s becomes 0 2 1 4 3 0.
                time1.setText((SayatanApplication.hour / 10) + "");
                time2.setText((SayatanApplication.hour % 10) + "");

                time3.setText((SayatanApplication.minute / 10) + "");
                time4.setText((SayatanApplication.minute % 10) + "");

                time5.setText((SayatanApplication.second / 10) + "");
                time6.setText((SayatanApplication.second % 10) + "");
            }
        });
    }

    /**
     * Draws one row per rule, in place of the rows of an earlier config. Indexes 1 to 3 get place
     * icons, and any other index gets resource 0, which leaves the image empty.
     */
    private void drawRule() {
        ruleLinear.removeAllViews();
        for (RuleItem ruleItem : SayatanApplication.ruleItems) {
            // this.view is passed only so the row gets layout params from a parent; with
            // attachToRoot false it is not added there, and the row goes into ruleLinear below.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rule, (ViewGroup) this.view, false);
            ImageView imageView = view.findViewById(R.id.imageView);
            TextView textView = view.findViewById(R.id.textView);

            textView.setText(ruleItem.getIndex() + " - т орсон хэрэглэгч шагналын " + ruleItem.getPercent() + "% - ийг авна");
            if (ruleItem.getIndex() == 1) {
                imageView.setImageResource(R.drawable.first_place);
            } else if (ruleItem.getIndex() == 2) {

                imageView.setImageResource(R.drawable.second_place);

            } else if (ruleItem.getIndex() == 3) {
                imageView.setImageResource(R.drawable.third_placed);
            } else {
                imageView.setImageResource(0);
            }
            ruleLinear.addView(view);
        }
    }

    /**
     * Draws the item at index 0 of userItems, so callers must insert the user there first; the row
     * goes to the top of userLinear, which keeps the rows in the same order as the list.
     */
    private void addUser() {
        final UserItem userItem = SayatanApplication.userItems.get(0);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user, (ViewGroup) this.view, false);
        TextView phoneTextView = view.findViewById(R.id.phoneTextView);
        TextView priceTextView = view.findViewById(R.id.priceTextView);

        // The last two characters of the phone number are replaced by " **", so "99112233" becomes
        // "991122 **"; the number must have at least two characters.
        phoneTextView.setText(userItem.getPhoneNumber().substring(0, userItem.getPhoneNumber().length() - 2) + " **");
        priceTextView.setText(userItem.getMoney() + "");
        // The tag ties the row to its UserItem, so that removeUser and changeChild can find it.
        view.setTag(userItem);

        userLinear.addView(view, 0);
    }

    /**
     * Finds the list entry whose journal number matches, ignoring case and surrounding spaces,
     * then the row tagged with that entry, and removes both. Returning straight after the removal
     * ends the loop over userItems, which was just changed, and leaves any further match in place.
     */
    private void removeUser(UserItem userItem) {
        for (UserItem uItem : SayatanApplication.userItems) {
            if (uItem.getJournalNo().trim().toLowerCase().equalsIgnoreCase(userItem.getJournalNo().toLowerCase().trim())) {
                for (int i = 0; i < userLinear.getChildCount(); i++) {
                    View view = userLinear.getChildAt(i);

                    if (view.getTag() != null && view.getTag().equals(uItem)) {
                        SayatanApplication.userItems.remove(uItem);
                        userLinear.removeViewAt(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unlike removeUser, it keeps searching after a hit, so every entry with a matching journal
     * number, and its row, is refreshed from userItem through configFromUser. The row's tag is
     * then set again to the updated entry.
     */
    private void changeChild(UserItem userItem) {
        for (UserItem uItem : SayatanApplication.userItems) {
            if (uItem.getJournalNo().trim().toLowerCase().equalsIgnoreCase(userItem.getJournalNo().toLowerCase().trim())) {
                for (int i = 0; i < userLinear.getChildCount(); i++) {
                    View view = userLinear.getChildAt(i);

                    if (view.getTag() != null && view.getTag().equals(uItem)) {
                        TextView phoneTextView = view.findViewById(R.id.phoneTextView);
                        TextView priceTextView = view.findViewById(R.id.priceTextView);

                        uItem.configFromUser(userItem);
                        phoneTextView.setText(uItem.getPhoneNumber().substring(0, uItem.getPhoneNumber().length() - 2) + " **");
                        priceTextView.setText(uItem.getMoney() + "");
                        view.setTag(uItem);
                    }
                }
            }
        }
    }
}
