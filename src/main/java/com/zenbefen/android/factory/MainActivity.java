/*
 * Entry screen: reads the app settings from the assets, then on a fresh start makes a search home
 * screen under the sign "search" the whole content of the window.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The start: loads the settings and shows the search home of the search module.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings must be loaded before the fragment's onCreate reads its module data by sign.
        ConfigureUtils.init(this);
        // After a restore the fragment manager brings back the fragment already added, so adding
        // another would stack a duplicate.
        if (savedInstanceState == null) {
            NewsSearchFragment fragment = new NewsSearchFragment();
            Bundle arguments = new Bundle();
            arguments.putString("sign", "search");
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
