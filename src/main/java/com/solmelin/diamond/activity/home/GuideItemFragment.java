package com.solmelin.diamond.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.polites.android.GestureImageView;

/**
 * Shows the drawable resource id passed to the constructor in a GestureImageView. The view is
 * built in code, with no layout file.
 */
public class GuideItemFragment extends Fragment {
    private int image;
    public GuideItemFragment(int image){
        super();
        this.image=image;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        GestureImageView iv= new GestureImageView(getActivity());
        iv.setImageResource(image);
        return iv;
    }

}
