/*
 * Builds its whole layout in code as a single TextView. It fills the verified_number format with
 * the number saved under "aniNumber", or with an empty string when nothing was saved.
 */
package com.selnonia.simplemobile.ild.ui.verify;

import android.os.Bundle;
import android.widget.TextView;

import com.selnonia.simplemobile.ild.R;
import com.selnonia.simplemobile.ild.ui.base.BaseActivity;
import com.selnonia.simplemobile.ild.utilities.PreferenceManager;

/**
 * The screen that a verified registration leads to: it shows the registered number.
 */
public class VerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView numberTV = new TextView(this);
        // A new PreferenceManager here opens the same package-named preferences file that the
        // injected one writes.
        numberTV.setText(getString(R.string.verified_number, new PreferenceManager(this).loadString("aniNumber", "")));
        setContentView(numberTV);
    }
}
