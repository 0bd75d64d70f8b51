/*
 * Shows one page image, and on the page at index 4 turns a tap into the exit. That tap saves the
 * current version name through SPUtils, opens WXPayEntryActivity and finishes the host activity.
 * newInstance sets index and imgResource on a fresh instance. onSaveInstanceState writes both
 * values and onCreate reads them back, because a fragment the system rebuilds is created through
 * its no-argument constructor and would otherwise lose them.
 */
package com.gardetix.yilijia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.utils.ImeiUtil;
import com.gardetix.yilijia.utils.SPUtils;
import com.gardetix.yilijia.wxapi.WXPayEntryActivity;

public final class YindaoPageFragment extends Fragment {

    private ImageView img;
    /**
     * Default image, used until newInstance or saved state replaces it.
     */
    private int imgResource = R.drawable.startguide0;
    private int index;

    /**
     * index is the page position. Both values are saved with the fragment's state, so a
     * fragment the system recreates keeps its page and image.
     */
    public static YindaoPageFragment newInstance(int index,
                                                 int imgResource) {
        YindaoPageFragment fragment = new YindaoPageFragment();
        fragment.index = index;
        fragment.imgResource = imgResource;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            imgResource = savedInstanceState.getInt("imgResource");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_yindao_page, container,
                false);
        img = (ImageView) view.findViewById(R.id.yindao_img);

        initData();

        return view;
    }

    private void initData() {
        img.setImageResource(imgResource);
        // 4 is the last position for the adapter's five images; a longer RESOURCES array would
        // need this index changed to match.
        if (index == 4) {
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saving the version before leaving makes WelcomeActivity go straight to
                    // WXPayEntryActivity on later launches, until the version name changes.
                    SPUtils.setYindaoVersion(getActivity(),
                            ImeiUtil.getVersionName(getActivity()));
                    gotoActivity();
                }
            });
        } else {
            img.setOnClickListener(null);
        }
    }

    private void gotoActivity() {
        gotoMain();
    }

    private void gotoMain() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WXPayEntryActivity.class);
        startActivity(intent);
        // Finishing the host removes YindaoActivity, so pressing back on the main screen does not
        // return to these pages.
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putInt("imgResource", imgResource);
    }

}
