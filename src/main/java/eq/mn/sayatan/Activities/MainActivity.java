/*
 * Launcher activity that inflates activity_main and puts a HomeFragment into its container view.
 */
package eq.mn.sayatan.Activities;

import android.os.Bundle;

import eq.mn.sayatan.Activities.Abstract.AbstractActivity;
import eq.mn.sayatan.Activities.Home.HomeFragment;
import eq.mn.sayatan.R;

/**
 * Launcher screen: hosts HomeFragment.
 */
public class MainActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // HomeFragment, and adding another would stack two in R.id.container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }
}
