/*
 * Base fragment that inflates the subclass layout and runs initFView and then initFData once per
 * view lifetime, on the first onResume where the fragment is not hidden.
 */
package com.velbedor.light.shadow.magician.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * True once the init hooks have run for the current view. onDestroyView resets it, so a
     * recreated view is set up again. A fragment that is hidden when resumed waits for a later
     * onResume where it is visible.
     */
    private boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(this.setLayoutResId(), container, false);
    }

    public void onFragmentFirstVisible() {
        this.initFView();
        this.initFData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.isLoaded && !this.isHidden()) {
            this.onFragmentFirstVisible();
            this.isLoaded = true;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.isLoaded = false;
    }

    public abstract int setLayoutResId();

    public abstract void initFView();

    public abstract void initFData();
}
