/*
 * Shows one banner image as a page of the home screen's banner pager. newInstance stores the
 * BannerItem in the fragment's arguments, onCreateView reads it back, and createInterface sizes
 * the image and loads it with Picasso.
 */
package eq.mn.sayatan.Activities.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import eq.mn.sayatan.Activities.Abstract.AbstractFragment;
import eq.mn.sayatan.Activities.Object.BannerItem;
import eq.mn.sayatan.Activities.Utils.RoundishImageView;
import eq.mn.sayatan.Activities.Utils.Utils;
import eq.mn.sayatan.R;

public class BannerFragment extends AbstractFragment {

    private RoundishImageView imageView;
    private BannerItem bannerItem;

    /**
     * The item is kept in the arguments bundle instead of only in a field, so it is restored when
     * the system recreates the fragment; BannerItem must therefore be Serializable.
     */
    public static BannerFragment newInstance(BannerItem bannerItem) {
        BannerFragment bannerFragment = new BannerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BANNER",bannerItem);
        bannerFragment.setArguments(bundle);
        return bannerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_banner, container, false);
        bannerItem = (BannerItem) getArguments().getSerializable("BANNER");
        createInterface();
        return view;
    }

    public void createInterface() {
        imageView = view.findViewById(R.id.imageView);
        // The image spans the screen width less 32dp, with a 16dp margin on each side, and its
        // height is half that width, a 2:1 frame; for example, with a screen width of 1080 and
        // dpToPx(32) of 96, it is 984 by 492.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.getScreenWidth() - Utils.dpToPx(32),
                (Utils.getScreenWidth() - Utils.dpToPx(32)) / 2);
        params.setMargins(Utils.dpToPx(16), 0, Utils.dpToPx(16), 0);
        imageView.setLayoutParams(params);

        Picasso.with(getActivity()).load(bannerItem.getBannerImageURL()).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
