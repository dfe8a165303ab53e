/*
 * Supplies a ViewPager with pages from a plain list of fragments: callers add fragments with
 * addFragment, and the pager then reads them through getCount and getItem by position.
 */
package eq.mn.sayatan.Activities.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Banner pages of the home screen, one fragment each, in the order they are added.
 */
public class HomeAdapter extends FragmentPagerAdapter {
    /**
     * List order is page order, and the first fragment added is page 0.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public HomeAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the index stays within the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
