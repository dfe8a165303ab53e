/*
 * Base activity for the app that adds nothing to AppCompatActivity; its persistable onCreate
 * overload only passes both bundles to super.
 */
package eq.mn.sayatan.Activities.Abstract;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public class AbstractActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }
}
