/*
 * Runs under JUnit so RegisterActivity can be created and set up in Robolectric against the local
 * CodeServer. It then dumps the launcher layout as an indented tree and names the first activity
 * the screen started.
 */
package com.selnonia.simplemobile.ild;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnonia.simplemobile.ild.ui.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import codeserver.CodeServer;

/**
 * The start (not a default test): runs the app in Robolectric, its host here, with the stand-in
 * code server, opens the launcher screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Returns at once when the server is already listening, so repeated runs in one JVM reuse
        // it.
        CodeServer.start();
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        print(activity.findViewById(R.id.globalConstraint), "");
        // With CALL_PHONE not granted under Robolectric, this is the permission screen the
        // presenter asked for.
        System.out.println("Started: " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
    }

    private void print(View view, String indent) {
        // Each line shows the view's id resource name plus "(hidden)" when the view or an ancestor
        // is not visible; every printed view needs an id, because getResourceEntryName throws for
        // one without.
        String line = indent + view.getResources().getResourceEntryName(view.getId()) + (view.isShown() ? "" : " (hidden)");
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text views add their text, their hint when set, and the font family kept by
            // Robolectric's typeface shadow.
            line += ": \"" + textView.getText() + "\"" + (textView.getHint() == null ? "" : " hint \"" + textView.getHint() + "\"")
                    + " font " + shadowOf(textView.getTypeface()).getFontDescription().getFamilyName();
        }
        System.out.println(line);
        // Children are printed two spaces deeper; a view that is not a ViewGroup ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
