/*
 * Fragment base class whose only addition is a public View field that no code here assigns.
 */
package eq.mn.sayatan.Activities.Abstract;

import android.view.View;

import androidx.fragment.app.Fragment;

public class AbstractFragment extends Fragment {
    public View view;
}
