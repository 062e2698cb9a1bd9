/*
 * Part of the phone stand-in (see Device): drives the app under Robolectric as a user would. It
 * starts the activities the app asks for (Robolectric only records them), finishes them, hands
 * results back, and finds, taps and types into the views of the topmost window. The tests use it
 * too, so a test runs a job the way the device does.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Driver {
    /** Ends the app's process as a phone does when the app calls Runtime.exit: its activities close, the JVM goes on. */
    private static final class ExitGuard extends SecurityManager {
        private volatile Thread appThread;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            if (Thread.currentThread() == appThread) {
                throw new AppExit();
            }
        }
    }

    private static final class AppExit extends SecurityException {
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Request code each activity was started for (-1: none), and who started it. */
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();
    private int toastsSeen;
    /** What happened since the last call of {@link #events()}. */
    private final StringBuilder events = new StringBuilder();
    /** The last permission request the user answered. */
    private ShadowActivity.PermissionsRequest answered;

    public Driver() {
        Media.install();
        if (!(System.getSecurityManager() instanceof ExitGuard)) {
            System.setSecurityManager(new ExitGuard());
        }
        ((ExitGuard) System.getSecurityManager()).appThread = Thread.currentThread();
    }

    /** Runs the main looper for a while. */
    private void idle(Duration time) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        } catch (AppExit e) {
            exited();
        }
    }

    /** The app ended its process: its activities are gone (a launch intent it left still starts). */
    private void exited() {
        events.append("process exited\n");
        while (!stack.isEmpty()) {
            destroy(stack.size() - 1);
        }
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent, -1, null);
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void start(Intent intent, int requestCode, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                events.append("no activity for ").append(intent).append('\n');
                return;
            }
            component = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.size() - 1);
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // the activities above an existing one of that class close; with SINGLE_TOP it takes the intent
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass().getName().equals(component.getClassName())) {
                    while (stack.size() > i + 1) {
                        destroy(stack.size() - 1);
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        stack.get(i).newIntent(intent).start().resume();
                        events.append("activity ").append(component.getClassName()).append('\n');
                        return;
                    }
                    destroy(i);
                    break;
                }
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            Activity previous = top();
            if (previous != null) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent.setComponent(component)).setup();
            if (previous != null) {
                stack.get(stack.size() - 1).stop();
            }
            stack.add(controller);
            requestCodes.add(requestCode);
            callers.add(caller);
            events.append("activity ").append(cls.getName()).append('\n');
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void destroy(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity caller = callers.remove(index);
        Activity activity = controller.get();
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            events.append("error closing ").append(activity.getClass().getName()).append(": ").append(e).append('\n');
        }
        if (requestCode >= 0 && caller != null && !caller.isDestroyed()) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(caller).receiveResult(new Intent(activity, activity.getClass()), shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    /** Closes every activity, newest first (a test's end, so the next one starts clean). */
    public void finishAll() {
        while (!stack.isEmpty()) {
            destroy(stack.size() - 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activities stop changing. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            try {
                if (!settleRound()) {
                    break;
                }
            } catch (AppExit e) {
                exited();
            }
        }
        Media.showSurfaces(windows());
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen) {
            toastsSeen = count;
            events.append("toast ").append(toastText(ShadowToast.getLatestToast())).append('\n');
        }
    }

    /** Runs the main looper, closes finished activities and starts asked ones; false when nothing changed. */
    private boolean settleRound() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                events.append("finished ").append(stack.get(i).get().getClass().getName()).append('\n');
                destroy(i);
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).start().resume();
                }
                changed = true;
            }
        }
        Intent started = shadowOf(app()).getNextStartedActivity();
        if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            // the system's permission screen: answered below
            changed = true;
        } else if (started != null) {
            // Every start is also listed with its request code; take that entry off too.
            ShadowActivity.IntentForResult forResult = top() == null ? null : shadowOf(top()).peekNextStartedActivityForResult();
            int requestCode = -1;
            if (forResult != null && forResult.intent.filterEquals(started)) {
                requestCode = shadowOf(top()).getNextStartedActivityForResult().requestCode;
            }
            start(started, requestCode, top());
            changed = true;
        }
        if (answerPermissions()) {
            changed = true;
        }
        return changed;
    }

    /** The text of a toast, custom views included. */
    public static String toastText(Toast toast) {
        if (toast == null) {
            return "";
        }
        if (toast.getView() != null) {
            StringBuilder sb = new StringBuilder();
            collectText(toast.getView(), sb);
            return sb.toString().trim();
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void collectText(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The user allows what the app asks for in the system's permission dialog. */
    private boolean answerPermissions() {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        events.append("allowed ").append(String.join(",", request.requestedPermissions)).append('\n');
        // as the system's permission screen answers: the activity then takes further requests
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[request.requestedPermissions.length]);
        try {
            Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
            dispatch.setAccessible(true);
            dispatch.invoke(activity, request.requestCode, answer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Gives the camera a picture or a short video (by its extension) to deliver next. */
    public void camera(String file) {
        File f = new File(file);
        if (!f.isFile()) {
            throw new IllegalArgumentException("no file " + file);
        }
        Media.camera(f);
    }

    /** Puts the pictures and videos of a folder into the phone's gallery. */
    public void gallery(String folder) {
        events.append("gallery +").append(Media.gallery(new File(folder))).append('\n');
    }

    /** Presses a view with the finger and lifts it after ms (a short press or a hold). */
    public void press(String key, long ms) {
        View view = need(key);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        waitMs(ms);
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        settle();
    }

    /** Pulls a list down to refresh it, or up to load more (the refresh layout around it reacts). */
    public void pull(String key, boolean up) {
        for (View view = need(key); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            try {
                view.getClass().getMethod(up ? "autoLoadMore" : "autoRefresh").invoke(view);
                waitMs(1500);
                return;
            } catch (ReflectiveOperationException ignored) {
            }
        }
        throw new IllegalArgumentException("nothing to pull at " + key);
    }

    /** Lets background work (network) finish while the main looper runs; the clock moves by ms. */
    public void waitMs(long ms) {
        long step = 50;
        for (long done = 0; done < ms; done += step) {
            sleep(5);
            idle(Duration.ofMillis(Math.min(step, ms - done)));
            settle();
        }
        settle();
    }

    /** Waits (real time, up to 10 s) until the condition holds; the main looper runs meanwhile. */
    public boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
            idle(Duration.ofMillis(20));
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The root views of every window, bottom to top as on screen: each activity, then the dialogs and popups it shows. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                Activity owner = owner(view);
                // a closed screen's dialogs and popups went with it
                if (view.isShown() && !(owner != null && (owner.isFinishing() || owner.isDestroyed()))) {
                    all.add(view);
                }
            }
            all.sort(Comparator.comparingInt(this::rank));
            return all;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity a dialog or popup belongs to (its context wraps it; an activity's own window has a context of its own); null if none. */
    private static Activity owner(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Screen order: an activity above those it started from, its dialogs and popups above it; others' windows below. */
    private int rank(View view) {
        for (int i = 0; i < stack.size(); i++) {
            if (view == stack.get(i).get().getWindow().getDecorView()) {
                return 2 * i;
            }
            if (owner(view) == stack.get(i).get()) {
                return 2 * i + 1;
            }
        }
        return -1;
    }

    /** The topmost window's root view. */
    public View window() {
        List<View> all = windows();
        return all.isEmpty() ? top().getWindow().getDecorView() : all.get(all.size() - 1);
    }

    /** A view of the topmost window by id name or by its whole text; null if none. */
    public View find(String key) {
        List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            View found = find(all.get(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String key) {
        if (!view.isShown()) {
            return null;
        }
        if (key.equals(idName(view)) || view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View need(String key) {
        View view = find(key);
        if (view == null) {
            throw new IllegalArgumentException("no view " + key + " on " + (top() == null ? "-" : top().getClass().getName()));
        }
        return view;
    }

    public static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() >>> 24 == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Taps a view, or the nearest ancestor that takes taps; a disabled one does nothing (events say so). */
    public void tap(String key) {
        View view = need(key);
        if (view.isEnabled() && view instanceof Checkable && !(view instanceof android.widget.CompoundButton) && !view.hasOnClickListeners()) {
            // a switch that follows the finger rather than taking clicks
            ((Checkable) view).toggle();
            settle();
            return;
        }
        while (view.isEnabled() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.isEnabled()) {
            view.performClick();
        } else {
            events.append("disabled ").append(key).append('\n');
        }
        settle();
    }

    public void longTap(String key) {
        View view = need(key);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        settle();
    }

    public void type(String key, String text) {
        EditText edit = (EditText) need(key);
        edit.requestFocus();
        edit.setText(text);
        edit.setSelection(edit.length());
        settle();
    }

    /** The keyboard's action key (search, send, done) on a text field. */
    public void ime(String key) {
        TextView edit = (TextView) need(key);
        edit.onEditorAction(edit.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** Taps a row of a list. */
    public void item(String listKey, int position) {
        RecyclerView list = (RecyclerView) need(listKey);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new IllegalArgumentException("no row " + position + " in " + listKey);
        }
        holder.itemView.performClick();
        settle();
    }

    /** Back: closes the topmost dialog or popup, else goes back in the top activity. */
    public void back() {
        Activity activity = top();
        if (activity == null) {
            return;
        }
        View window = window();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() == window) {
            dialog.onBackPressed();
        } else if (!(window.getContext() instanceof Activity) && shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing()) {
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            popup.dismiss();
        } else if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        } else {
            activity.onBackPressed();
        }
        settle();
    }

    /** The topmost DialogFragment of the top activity, if one shows. */
    public DialogFragment dialogFragment() {
        if (!(top() instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment fragment : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** The top activity and the visible views of every window: id, class, text, state. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        sb.append("activity ").append(top() == null ? "-" : top().getClass().getName()).append('\n');
        for (View window : windows()) {
            sb.append("window ").append(window.getClass().getSimpleName()).append('\n');
            dump(window, sb, 1);
        }
        return sb.toString();
    }

    private static void dump(View view, StringBuilder sb, int depth) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || text != null && text.length() > 0) {
            sb.append("  ".repeat(depth)).append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            }
            if (view instanceof Checkable) {
                sb.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            }
            if (!view.isEnabled()) {
                sb.append(" disabled");
            }
            if (view.isSelected()) {
                sb.append(" selected");
            }
            sb.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), sb, depth + 1);
            }
        }
    }

    /** Draws every window, bottom to top, into one PNG. */
    public void shot(String file) throws IOException {
        View base = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What happened (activities, toasts) since the last call. */
    public String events() {
        String out = events.toString();
        events.setLength(0);
        return out;
    }
}
