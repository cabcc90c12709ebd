/*
 * Gives activities shared helpers for swapping or adding fragments and for styling the support
 * action bar. The shorter replaceFragment overloads pass defaults for the options they omit and
 * delegate to the six-argument version. That version does nothing for a null fragment or one
 * already added.
 */
package com.paytm.goldengate.main.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Base Activity  Class
 */
public abstract class GGBaseActivity extends AppCompatActivity {

    /**
     * A null fragment or one already added is ignored, so a second call with the same instance
     * does nothing. Commits allow state loss, so a replace made after the activity saved its state
     * is not kept with that saved state.
     */
    public void replaceFragment(Fragment fragment, int container, Bundle data,
                                boolean isToAddStack, boolean isToAnimate, int transition) {
        if (fragment == null) {
            return;
        }


        if (!fragment.isAdded()) {

            if (data != null) {
                fragment.setArguments(data);
            }


            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();


            if (isToAddStack) {
                // The back stack entry and the fragment tag both use the fragment's simple class
                // name.
                transaction.addToBackStack(fragment.getClass().getSimpleName());
            }

            if (isToAnimate) {
                transaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }


            transaction.replace(container, fragment,
                    fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Method to set actionbar color
     */
    protected void setActionBarColor(int colorResourceId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar()
                    .setBackgroundDrawable(new ColorDrawable(colorResourceId));
        }
    }

    /**
     * Method to set actionbar title
     */
    protected void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    public void replaceFragment(Fragment fragment, int container) {
        replaceFragment(fragment, container, null, false, false, -1);
    }

    public void replaceFragment(Fragment fragment, int container, Bundle dataBundle) {
        replaceFragment(fragment, container, dataBundle, false, false, -1);
    }

    public void replaceFragment(Fragment fragment, int container, Bundle dataBundle,
                                boolean isToAddStack, boolean animate) {

        replaceFragment(fragment, container, dataBundle, isToAddStack, animate, -1);
    }


    /**
     * Unlike replaceFragment, this has no null or already-added check, and it names the back stack
     * entry after the activity class rather than the fragment.
     */
    public void addFragment(Fragment fragment, int container, Bundle data,
                            boolean addToBackStack) {
        if (data != null) {
            fragment.setArguments(data);
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(getClass().getName());
        }
        transaction.add(container, fragment).commitAllowingStateLoss();
    }



}
