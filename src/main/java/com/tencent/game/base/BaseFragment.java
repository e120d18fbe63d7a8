/*
 * Base fragment that stores the host context in mContext on attach; mContext stays null until
 * onAttach runs.
 */
package com.tencent.game.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
