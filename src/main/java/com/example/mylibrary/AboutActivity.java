/*
 * Builds the about screen. onCreate installs the layout's toolbar as the action bar, swaps the
 * built-in title for the toolbar's own title view, and then writes the app label and versionName
 * into about_info.
 */
package com.example.mylibrary;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the app's name and version under a toolbar titled 关于. The up arrow closes it.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.unique_about_toolbar_title);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar above. Hiding
        // its default title leaves toolbar_title as the only title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts empty so that, if the package lookup fails, the text still shows the label and
        // "版本 " with nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView info = findViewById(R.id.about_info);
        info.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n版本 " + version);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
