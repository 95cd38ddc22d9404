/*
 * Shows a plain black RelativeLayout with no children, and its onResume adds nothing to the base
 * behaviour. MainActivity pops one back-stack entry on resume whenever this fragment is among the
 * manager's fragments.
 */
package com.zenvavio.askquestionquiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;

public final class EmptyFragment extends SherlockFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        RelativeLayout main = new RelativeLayout(getActivity());
        main.setBackgroundColor(getResources().getColor(android.R.color.black));
        return main;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
