package com.pribenia.fruitmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.bd.luckydog.core.http.api.LuckyDogApi;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.server.LuckyDogServer;
import com.cs.statistic.StatisticsManager;
import com.pribenia.fruitmaster.unityevent.UnityEventHandler;

import flow.frame.activity.AbsProxyActivity;
import flow.frame.task.TaskExecutors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part (what Android and Unity do around the app), for the launcher and the tests:
 * starts the rewards-server stand-in and the app, gives the bound service its binder, delivers
 * started services, activities and alarms that fall due, runs the main looper, sets the device's
 * network, and plays Unity's bridge calls and the user's clicks, typing and back presses.
 */
public final class AppHost {
    public final LuckyDogServer server = new LuckyDogServer();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int startId;
    private int logsSeen;
    private Toast toastSeen;
    private String screenSeen = "";
    private View focused;

    public AppHost start() throws Exception {
        System.setProperty(LuckyDogApi.SERVER_PROPERTY, server.start());
        Intent bind = new Intent(app, LuckyDogService.class);
        IBinder binder = Robolectric.buildService(LuckyDogService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LuckyDogService.class), binder);
        activities.add(Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        settle();
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** The device's network goes off or on, and Android tells the app of the change. */
    public static void network(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Runs the main looper and delivers started services, activities and alarms until all is quiet
     * (sixteen rounds of 25 ms in a row with nothing to do: longer than an ad takes to load).
     */
    @SuppressWarnings("unchecked")
    public void settle() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (int quiet = 0; quiet < 16; ) {
            // Server calls on the task pools count as work still to come.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle()
                    || ((ThreadPoolExecutor) TaskExecutors.pool()).getActiveCount() > 0
                    || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
            // Time passes on the main looper while the host waits, as it does on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                busy = true;
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, ++startId);
            }
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                busy = true;
                top().pause();
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                activities.add(Robolectric.buildActivity(type, started).setup());
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = activities.get(i);
                if (controller.get().isFinishing()) {
                    busy = true;
                    boolean wasTop = i == activities.size() - 1;
                    activities.remove(i);
                    controller.pause().stop().destroy();
                    if (wasTop && !activities.isEmpty()) {
                        top().resume();
                    }
                }
            }
            // The alarm manager's part: an alarm goes off when its time has come.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.triggerAtTime <= System.currentTimeMillis()) {
                    busy = true;
                    alarms.fireAlarm(alarm);
                }
            }
            View top = topView();
            if (top != focused) {
                busy = true;
                focus(focused, false);
                focus(top, true);
                focused = top;
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(25);
        }
    }

    /** The window manager's part: the window on top has the focus. */
    private static void focus(View decor, boolean hasFocus) {
        if (decor != null && decor.getViewRootImpl() != null) {
            decor.getViewRootImpl().windowFocusChanged(hasFocus);
        }
    }

    public ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    /** The dialog on top, or null when none shows. */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View topView() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return activities.isEmpty() ? null : top().get().getWindow().getDecorView();
    }

    /** The texts shown on top, in view order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(topView(), texts, null);
        return texts;
    }

    private static View collect(View view, List<String> texts, String wanted) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0) {
            if (texts != null) {
                texts.add(text.toString());
            } else if (text.toString().equalsIgnoreCase(wanted)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), texts, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing that text and tells what came of it. */
    public String click(String text) throws Exception {
        View view = collect(topView(), null, text);
        // A tap lands on the view, or on the nearest ancestor that takes clicks.
        View target = view;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target == null) {
            return "nothing to click: " + text;
        } else if (!target.isEnabled()) {
            return "disabled: " + text;
        }
        target.performClick();
        settle();
        return "clicked " + text;
    }

    public boolean type(String text) throws Exception {
        List<View> fields = new ArrayList<>();
        find(topView(), EditText.class, fields);
        if (!fields.isEmpty()) {
            ((EditText) fields.get(0)).setText(text);
        }
        settle();
        return !fields.isEmpty();
    }

    private static void find(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    public void back() throws Exception {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top().get().onBackPressed();
        }
        settle();
    }

    public void waitSeconds(long seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /**
     * Calls the bridge method of that name on UnityEventHandler, with the words that follow it as
     * its arguments (missing text arguments are empty, a last text argument takes the rest), and
     * returns what it returns.
     */
    public Object bridge(String name, String... args) throws Exception {
        for (Method method : UnityEventHandler.class.getMethods()) {
            if (method.getName().equals(name) && !java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = i >= args.length ? ""
                            : i == types.length - 1 && types[i] == String.class
                            ? String.join(" ", Arrays.asList(args).subList(i, args.length)) : args[i];
                    values[i] = types[i] == int.class ? Integer.parseInt(arg)
                            : types[i] == boolean.class ? Boolean.parseBoolean(arg) : arg;
                }
                Object result = method.invoke(UnityEventHandler.getInstance(), values);
                settle();
                return result;
            }
        }
        throw new IllegalArgumentException("No bridge call " + name);
    }

    /** The statistics uploads logged since the last call. */
    public List<String> newUploads() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(StatisticsManager.TAG);
        List<String> uploads = new ArrayList<>();
        for (int i = logsSeen; i < logs.size(); i++) {
            uploads.add(logs.get(i).msg);
        }
        logsSeen = logs.size();
        return uploads;
    }

    /** The top activity's name; a proxy activity goes by the page it hosts. */
    private String screenName() {
        if (activities.isEmpty()) {
            return "(none)";
        }
        Activity activity = top().get();
        Object page = activity instanceof AbsProxyActivity ? ((AbsProxyActivity) activity).getPresenter() : activity;
        return page.getClass().getSimpleName();
    }

    /** What changed for the user since the last call: a new toast, and the texts on top. */
    public List<String> news() {
        List<String> lines = new ArrayList<>();
        for (String upload : newUploads()) {
            lines.add("statistics: " + upload);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != toastSeen) {
            toastSeen = toast;
            lines.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = topDialog();
        String where = dialog != null ? "dialog" : "screen " + screenName();
        String screen = where + ": " + String.join(" | ", texts());
        if (!screen.equals(screenSeen)) {
            screenSeen = screen;
            lines.add(screen);
        }
        return lines;
    }

    /** Runs one line of the launcher's language and returns what it printed. */
    public List<String> command(String line) throws Exception {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        String verb = words.remove(0);
        String rest = line.trim().substring(verb.length()).trim();
        List<String> out = new ArrayList<>();
        if (verb.isEmpty()) {
            return out;
        } else if (verb.equals("click")) {
            out.add(click(rest));
        } else if (verb.equals("type")) {
            out.add(type(rest) ? "typed " + rest : "nothing to type into");
        } else if (verb.equals("back")) {
            back();
        } else if (verb.equals("wait")) {
            waitSeconds(Long.parseLong(rest));
        } else if (verb.equals("network")) {
            network(rest.equals("on"));
            settle();
        } else {
            Object result = bridge(verb, words.toArray(new String[0]));
            if (result != null) {
                out.add("=> " + result);
            }
        }
        out.addAll(news());
        return out;
    }
}
