/*
 * Opens activities under Robolectric from intents resolved as the app's manifest declares, and
 * flattens what a screen or dialog shows into text lines. read walks a view tree depth-first and
 * marks each kind of view so tests can compare screens as lists of strings; list rows come from
 * the adapter itself rather than from laid-out children. dialog and print build on read for the
 * latest showing dialog and for a whole screen.
 */
package com.soltato.certmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens activities the way the app starts them, and reads what a screen shows. */
public class Screens {

    /** Creates, starts and resumes the activity that the intent names. */
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // Resolves through the package manager, so only activities the manifest declares can be
        // opened. An intent that matches none gives null and fails on the next line.
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, the
        // state tests click in.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        return start(intent).get();
    }

    /** Opens the activity that the given one started last. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the next intent from the shadow's queue of started activities, so repeated calls
        // move on to later starts.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The showing dialog's texts, or an empty list. */
    public static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        // A dismissed latest dialog counts as no dialog, so the result is empty rather than stale
        // text.
        if (dialog != null && dialog.isShowing()) read(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /** Each visible text (buttons in brackets, pictures by their description in parentheses) and each list row. */
    public static List<String> read(View view, List<String> out) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            // Creates and binds a new holder for each adapter position, so the rows follow adapter
            // order and do not depend on layout or scrolling.
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                // Each row becomes one line with its parts joined by " | ", for example "row: name
                // | issuer | type | [button]".
                out.add("row: " + String.join(" | ", read(holder.itemView, new ArrayList<>())));
            }
        } else if (view instanceof Button) {
            out.add("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            // Clickable images are bracketed like buttons and others are shown in parentheses, so
            // a tappable delete image reads as [text].
            out.add((view.isClickable() ? "[" : "(") + view.getContentDescription() + (view.isClickable() ? "]" : ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) read(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** What the activity's screen shows, then any dialog over it. */
    public static String print(Activity activity) {
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        // Indents continuation lines of multi-line texts so they stay under the line they belong
        // to.
        for (String line : read(activity.getWindow().getDecorView(), new ArrayList<>())) screen.append("  ").append(line.replace("\n", "\n  ")).append('\n');
        List<String> dialog = dialog();
        if (!dialog.isEmpty()) screen.append("dialog:\n");
        for (String line : dialog) screen.append("  ").append(line.replace("\n", "\n  ")).append('\n');
        return screen.toString();
    }
}
