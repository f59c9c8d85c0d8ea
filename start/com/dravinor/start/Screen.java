/*
 * Keeps a stack of activity controllers that mirrors Android's task: start pauses and stops the
 * top one and pushes the new one set up, and settle pumps the main looper, pushing activities the
 * app starts and popping those that finish. text prints the top dialog or activity as lines; tap,
 * type, search, scroll and back act on those views and end in settle, so callers see the screen
 * after background work. The stack is public so AppStart can stop once it empties.
 */
package com.dravinor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.dravinor.fireforce.MainActivity;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app under Robolectric as Android would: application, the manifest's provider, the
 * launcher activity, then the activities it starts. Used by the start and by the tests.
 */
public class Screen {
    /**
     * The last element is the activity in front; the list is empty after the last one finishes.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The last toast printed, compared by identity so each toast is shown once.
     */
    private CharSequence lastToast;

    /** Creates Picasso's provider and starts the launcher activity. */
    public Screen launch() {
        // Registered before the activity starts, as the manifest's provider would be.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dravinor.fireforce.com.squareup.picasso");
        return start(MainActivity.class);
    }

    public Screen start(Class<? extends Activity> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public Screen start(Intent intent) {
        if (!stack.isEmpty()) {
            // The activity in front is paused and stopped before the new one covers it.
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = componentClass(intent);
        // setup takes the activity through create, start and resume.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        return settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> componentClass(Intent intent) {
        try {
            // The class named by the intent's component; an unknown name becomes
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity activity() {
        // Throws when the stack is empty.
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main loop, advancing its clock, while background work (tasks, images) finishes. */
    public Screen settle() {
        // 40 rounds at least, and more while a task still runs in the background
        for (int round = 0; round < 40 || round < 400 && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0; round++) {
            // Each round advances the looper's clock by 100 ms, so the 40 rounds cover 4 s and the
            // 400-round cap 40 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A real pause lets background threads run; it is longer in the first 20 rounds.
                Thread.sleep(round < 20 ? 15 : 5);
            } catch (InterruptedException e) {
                return this;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A started activity is pushed; start settles again itself, so this loop returns.
            // Intents without a component are taken and dropped.
            if (next != null && next.getComponent() != null) {
                start(next);
                return this;
            }
            // A finishing activity is destroyed and popped, and the one below restarts and
            // resumes; with none left, settling ends.
            if (!stack.isEmpty() && activity().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (stack.isEmpty()) {
                    return this;
                }
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        return this;
    }

    public View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is read instead of the activity under it.
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity().getWindow().getDecorView();
    }

    /** The visible texts, one a line: texts, edit fields, named images, the action-bar menu, a dialog, the last toast. */
    public String text() {
        if (stack.isEmpty()) {
            return "(the app has ended)\n";
        }
        StringBuilder out = new StringBuilder("[" + activity().getClass().getSimpleName() + "]\n");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
        }
        collect(root(), out);
        Toolbar toolbar = find(root(), Toolbar.class);
        // Only visible items are printed, each as " [title]".
        if (toolbar != null && toolbar.getMenu().size() > 0) {
            out.append("menu:");
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                if (toolbar.getMenu().getItem(i).isVisible()) {
                    out.append(" [").append(toolbar.getMenu().getItem(i).getTitle()).append("]");
                }
            }
            out.append("\n");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            out.append("toast: ").append(toast).append("\n");
            lastToast = toast;
        }
        return out.toString();
    }

    private void collect(View view, StringBuilder out) {
        // Hidden views are skipped along with all their children.
        if (!view.isShown()) {
            return;
        }
        // EditText and CompoundButton are TextViews, so they are tested first; a field prints as
        // "<id: text>", with " ! error" added when it has one.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append("  <").append(idName(field)).append(": ").append(field.getText());
            out.append(field.getError() != null ? " ! " + field.getError() : "").append(">\n");
        } else if (view instanceof CompoundButton) {
            out.append("  ").append(((TextView) view).getText()).append(((CompoundButton) view).isChecked() ? " [on]\n" : " [off]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append("\n");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out.append("  (").append(view.getContentDescription()).append(")\n");
        } else if (view instanceof ShowcaseView) {
            out.append("  hint: ").append(hintText(view, "titleString")).append(": ").append(hintText(view, "textString")).append("\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    // ShowcaseView draws its hint on a canvas: its title and text are read from its text drawer
    private static Object hintText(View view, String name) {
        try {
            // The field names belong to ShowcaseView's internals; if they are absent the lookup
            // fails with IllegalStateException.
            Field drawer = ShowcaseView.class.getDeclaredField("textDrawer");
            drawer.setAccessible(true);
            Object textDrawer = drawer.get(view);
            Field text = textDrawer.getClass().getDeclaredField(name);
            text.setAccessible(true);
            return text.get(textDrawer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String idName(View view) {
        // Fields without an id print as "field", others by their resource entry name.
        return view.getId() == View.NO_ID ? "field" : view.getResources().getResourceEntryName(view.getId());
    }

    /** Taps the visible view, drawer item, action-bar menu item or hint with that text. */
    public Screen tap(String label) {
        ShowcaseView hint = find(root(), ShowcaseView.class);
        // A label equal to the showing hint's text dismisses the hint.
        if (hint != null && hint.isShown() && label.contentEquals(hintText(hint, "textString").toString())) {
            // a touch away from the hint's target hides it
            hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            hint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
            return settle();
        }
        NavigationView nav = find(root(), NavigationView.class);
        // an open drawer lies over the screen: its rows come first
        View view = nav != null && nav.isShown() ? findText(nav, label) : null;
        // Outside the drawer, or with no match in it, the whole screen is searched.
        view = view == null ? findText(root(), label) : view;
        // Only a view that reacts to a click is clicked here; a plain text match falls through to
        // the menus and is clicked last.
        if (view != null && tappable(view)) {
            click(view);
            return settle();
        }
        // A drawer menu item with that title is selected through the activity's listener, so the
        // activity must implement it.
        MenuItem item = nav == null ? null : findItem(nav.getMenu(), label);
        if (item != null) {
            ((NavigationView.OnNavigationItemSelectedListener) activity()).onNavigationItemSelected(item);
            return settle();
        }
        Toolbar toolbar = find(root(), Toolbar.class);
        item = toolbar == null ? null : findItem(toolbar.getMenu(), label);
        if (item != null) {
            // Toolbar items go through onMenuItemSelected with feature id 0.
            activity().onMenuItemSelected(0, item);
        } else if (view != null) {
            click(view);
        } else {
            throw new IllegalArgumentException("nothing to tap: " + label);
        }
        return settle();
    }

    private static boolean tappable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A view counts when it or an ancestor has a click listener or sits directly in a
            // RecyclerView.
            if (v.hasOnClickListeners() || v.getParent() instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A RecyclerView row without its own listener gets a touch at its centre, in the
            // list's coordinates, for item touch handlers; e.g. a 200 by 100 row at left 0, top
            // 300 in an unscrolled list is touched at (100, 350).
            if (v.getParent() instanceof RecyclerView && !v.hasOnClickListeners()) {
                RecyclerView list = (RecyclerView) v.getParent();
                float x = v.getLeft() - list.getScrollX() + v.getWidth() / 2f;
                float y = v.getTop() - list.getScrollY() + v.getHeight() / 2f;
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // Nothing up the tree handles clicks, so the view itself gets performClick.
        view.performClick();
    }

    private static MenuItem findItem(Menu menu, String label) {
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped; the first visible match wins.
            if (menu.getItem(i).isVisible() && label.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static View findText(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        // Edit fields are never matched by their text, but any view can match by content
        // description.
        if (view instanceof TextView && !(view instanceof EditText) && label.contentEquals(((TextView) view).getText())
                || label.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            return view;
        }
        View first = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                // a tappable view wins over a plain text reading the same (a dialog's title and its button)
                if (found != null && tappable(found)) {
                    return found;
                }
                // The first plain match is kept in case no tappable one turns up.
                first = first == null ? found : first;
            }
        }
        return first;
    }

    public static <T> T find(View view, Class<T> type) {
        // Depth-first, and the first match wins; hidden views are not skipped, so tap checks
        // isShown where it matters.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Screen type(String idName, String value) {
        // An unknown name gives id 0, which finds no view.
        int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
        ((EditText) activity().findViewById(id)).setText(value);
        return settle();
    }

    /** Submits the text in the screen's search box. */
    public Screen search(String query) {
        Toolbar toolbar = find(root(), Toolbar.class);
        // The screen must have a toolbar with the menu_search item.
        MenuItem item = toolbar.getMenu().findItem(activity().getResources().getIdentifier("menu_search", "id", activity().getPackageName()));
        item.expandActionView();
        SearchView box = (SearchView) item.getActionView();
        box.setIconified(false);
        // Submitting fires the search view's query listener, as pressing enter would.
        box.setQuery(query, true);
        return settle();
    }

    /** Scrolls the visible list to its end. */
    public Screen scroll() {
        RecyclerView list = longest(root(), null);
        // Moving to the last position makes the list load its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return settle();
    }

    private static RecyclerView longest(View view, RecyclerView best) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null
                && (best == null || best.getAdapter().getItemCount() < ((RecyclerView) view).getAdapter().getItemCount())) {
            best = (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Children hidden under a later opaque sibling are skipped with their subtrees.
            if (!covered((ViewGroup) view, i)) best = longest(((ViewGroup) view).getChildAt(i), best);
        }
        return best;
    }

    // A later shown sibling with an opaque background over the whole child hides it (a fragment added over another)
    private static boolean covered(ViewGroup group, int i) {
        View c = group.getChildAt(i);
        for (int j = i + 1; j < group.getChildCount(); j++) {
            View o = group.getChildAt(j);
            if (o.isShown() && o.getBackground() != null && o.getBackground().getOpacity() == PixelFormat.OPAQUE && o.getLeft() <= c.getLeft() && o.getTop() <= c.getTop()
                    && o.getRight() >= c.getRight() && o.getBottom() >= c.getBottom()) return true;
        }
        return false;
    }

    public Screen back() {
        // If the back press finishes the activity, settle pops it.
        activity().onBackPressed();
        return settle();
    }
}
