package com.solmelin.diamond.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.polites.android.GestureImageView;

/**
 * Shows the drawable resource id passed to the constructor in a GestureImageView. The view is
 * built in code, with no layout file. The id is kept in the arguments too, so the fragment that
 * the system recreates through the empty constructor shows it.
 */
public class GuideItemFragment extends Fragment {
    private int image;
    public GuideItemFragment(){
        super();
    }
    public GuideItemFragment(int image){
        super();
        this.image=image;
        Bundle args=new Bundle();
        args.putInt("image", image);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        image=getArguments().getInt("image");
        GestureImageView iv= new GestureImageView(getActivity());
        iv.setImageResource(image);
        return iv;
    }

}
