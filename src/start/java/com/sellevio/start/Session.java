/*
 * Keeps a stack of ActivityControllers that mirrors the app's back stack. After each input line,
 * settle() runs the main looper, builds the activities the app started, closes the finished ones
 * and brings the new front back through restart and resume. The stopped set records which
 * activities need restart, and preferences are copied in at the start and out after every line, on
 * each close and at JVM shutdown. Apart from the built-in words, a line names a static method,
 * which call() runs by reflection.
 */
package com.sellevio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plays Android's and the Unity game's part: launches the app's launcher activity, then runs one
 * line of standard input at a time (README, "Start"). The app's shared preferences are kept in
 * target/start-data between runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Session {
    /**
     * Relative to the working directory; copy() creates it on the first save.
     */
    private static final File KEPT = new File("target/start-data/shared_prefs");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities in start order; the last controller is the front one, which top() reads.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Activities that a full-screen activity covered and stopped, so that settle() calls restart
     * before resume when they come back.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * Set at the very start of play(), because save() reads it, including from the shutdown hook.
     */
    private File prefs;

    @Test
    public void play() throws Exception {
        prefs = new File(app.getDataDir(), "shared_prefs");
        // Puts the kept files in place before anything reads them; on a first run there are no
        // kept files and nothing is copied.
        copy(KEPT, prefs);
        // The Application has already opened its preferences: they are read again from the files.
        for (String name : list(prefs)) {
            // The multi-process flag asks the platform to reload a preference file whose contents
            // changed on disk.
            app.getSharedPreferences(name.replaceFirst("\\.xml$", ""), Context.MODE_MULTI_PROCESS);
        }
        // The hook also saves when the JVM exits mid-command, for instance when the launcher's
        // onDestroy ends the process.
        Runtime.getRuntime().addShutdownHook(new Thread(this::save));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's class comes from the launch intent's component, and setup() takes it
        // through create, start and resume.
        stack.add(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup());
        // Handles anything the launcher started or finished while it was set up.
        settle();
        System.out.println("front: " + front());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // quit leaves the loop, and so does the end of input; in both cases every activity is
            // then closed from the top down.
            if (line.trim().equals("quit")) {
                break;
            }
            try {
                // Words are split on runs of whitespace, so a tapped text containing doubled
                // spaces is matched with single spaces.
                run(line.trim().split("\\s+"));
                settle();
            } catch (Throwable e) {
                // A reflective call wraps the method's own exception, so its cause is printed. Any
                // failure, even an Error, is reported, and the session moves on to the next line.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("exception: " + cause.getClass().getName() + ": " + cause.getMessage());
            }
            // Saving after every line keeps target/start-data current even if the process ends
            // later.
            save();
            System.out.println("front: " + front());
        }
        while (!stack.isEmpty()) {
            // Closing from the top keeps the indexes valid, and each close saves first.
            close(stack.size() - 1);
        }
    }

    private void run(String[] words) throws Exception {
        Activity top = top();
        // Advances the main looper's clock by the given milliseconds and runs whatever falls due
        // in that span, as in "wait 1500".
        if (words[0].equals("wait") && words.length == 2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
        } else if (words[0].equals("back") && words.length == 1) {
            // The back key is sent as a down event and then an up event, as a real key press
            // arrives.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (words[0].equals("tap") && words.length > 1) {
            // substring(4) drops "tap " from the rejoined words: "tap Get  coins" gives "Get
            // coins".
            String text = String.join(" ", words).substring(4);
            Dialog dialog = dialog();
            // A showing dialog takes the tap instead of the activity under it.
            View root = dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
            View view = find(root, text, true);
            // An exact match anywhere wins, and a substring match is tried only when there is
            // none.
            view = view != null ? view : find(root, text, false);
            if (view == null) {
                System.out.println("error: nothing shows \"" + text + "\"");
            } else {
                // The click listener runs on this thread, and the settle() that follows runs
                // whatever it posted.
                view.performClick();
            }
        } else {
            call(words);
        }
    }

    /** Calls the static method the words name, with the arguments converted to its parameter types. */
    private void call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        // A bare method name means TRPlatform; "com.yifants.sdk.SDKAgent.hasIcon" splits at its
        // last dot into that class and hasIcon.
        String name = dot < 0 ? "TRPlatform" : words[0].substring(0, dot);
        String methodName = words[0].substring(dot + 1);
        Class<?> cls = null;
        // The name is tried first as given, then under tr.brisarex. and com.sellevio., and the
        // first class that loads is used. So "SDKAgent" alone is not found, and its full name is
        // needed.
        for (String prefix : new String[]{"", "tr.brisarex.", "com.sellevio."}) {
            try {
                cls = Class.forName(prefix + name);
                break;
            } catch (ClassNotFoundException e) {
                // tried next
            }
        }
        if (cls == null) {
            System.out.println("error: no class " + name);
            return;
        }
        // Overloads are told apart only by argument count. Among several with the same count, the
        // first that getMethods returns is used, and that order is not fixed.
        for (Method method : cls.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(methodName) || !Modifier.isStatic(method.getModifiers()) || types.length != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            try {
                for (int i = 0; i < types.length; i++) {
                    // NumberFormatException is an IllegalArgumentException, so "abc" given for an
                    // int ends the call here instead of trying another overload.
                    args[i] = convert(words[i + 1], types[i]);
                }
            } catch (IllegalArgumentException e) {
                System.out.println("error: bad arguments for " + cls.getSimpleName() + "." + methodName + ": " + e.getMessage());
                return;
            }
            // An exception thrown by the method reaches play() wrapped in
            // InvocationTargetException.
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class) {
                // Prints the result as, for example, "-> true"; void methods print nothing.
                System.out.println("-> " + result);
            }
            return;
        }
        System.out.println("error: no static method " + cls.getSimpleName() + "." + methodName + " with " + (words.length - 1) + " argument(s)");
    }

    private static Object convert(String word, Class<?> type) {
        // Each word is one argument, so a String argument cannot contain spaces.
        if (type == String.class) return word;
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        if (type == boolean.class || type == Boolean.class) {
            // Only the exact words true and false are accepted; Boolean.parseBoolean alone would
            // read any other text as false.
            if (!word.equals("true") && !word.equals("false")) throw new IllegalArgumentException("not a boolean: " + word);
            return Boolean.parseBoolean(word);
        }
        // Other parameter types cannot come from a line, so a method such as SDKAgent.onResume,
        // which needs an Activity, is reported as having bad arguments.
        throw new IllegalArgumentException("cannot pass a " + type.getSimpleName());
    }

    /** Runs the main looper, brings up the activities the app started and closes the finished ones. */
    private void settle() {
        // Runs everything already due on the main looper without moving the clock; delayed work
        // waits for a wait line.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the recorded startActivity intents one at a time, oldest first.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                // Intents with no explicit component, or for another package, are reported and
                // dropped, because no activity here can run them.
                System.out.println("started outside: " + intent);
                continue;
            }
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            // The activity below is paused before the new one is set up.
            under.pause();
            try {
                stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Only a full-screen activity stops the one below it; a floating window leaves that
            // one paused.
            if (!top().getWindow().isFloating()) {
                under.stop();
                stopped.add(under.get());
            }
            // Runs the new activity's posted work before the next intent is taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Remembered so that the new front is brought back only when the top has actually changed.
        Activity before = top();
        // Walks from the top down, so removing index i does not shift the entries still to be
        // checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                close(i);
            }
        }
        if (!stack.isEmpty() && top() != before) {
            ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
            // Only activities that were stopped get restart; one left paused under a floating
            // activity goes straight to resume.
            if (stopped.remove(front.get())) {
                front.restart();
            }
            front.resume();
            // Repeats the whole pass, since the resumed activity may start or finish others; it
            // ends once a pass leaves the top unchanged.
            settle();
        }
    }

    /** Destroys the activity at i; the launcher's onDestroy ends the process, so the data is saved first. */
    private void close(int i) {
        save();
        // Output printed so far is flushed in case the destroy ends the process.
        System.out.flush();
        stopped.remove(stack.get(i).get());
        stack.remove(i).close();
        // Runs the work posted while the activity was being destroyed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The latest dialog that is showing, or null. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // ShadowDialog keeps every dialog that was ever shown, so the scan starts at the newest
        // and skips the dismissed ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private String front() {
        Dialog dialog = dialog();
        if (dialog != null) {
            // An empty search text matches any non-empty TextView, so the first visible text in
            // the dialog stands for it.
            View text = find(dialog.getWindow().getDecorView(), "", false);
            return "dialog \"" + (text == null ? "" : ((TextView) text).getText()) + "\"";
        }
        // Otherwise this gives the front activity's simple class name, or "none" once every
        // activity is closed.
        return stack.isEmpty() ? "none" : top().getClass().getSimpleName();
    }

    /** The first shown TextView (a Button too) whose text equals, or contains, the given text. */
    private static View find(View view, String text, boolean exact) {
        // isShown also checks ancestors, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // Empty texts never match, not even an empty search text.
            if (!shown.isEmpty() && (exact ? shown.equals(text) : shown.contains(text))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth first in index order, so the first match in that order
            // wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Copies the app's preference files, once their pending writes are done, to target/start-data. */
    private synchronized void save() {
        // Blocks until the writes queued by SharedPreferences apply() reach disk, so the copy sees
        // them.
        QueuedWork.waitToFinish();
        copy(prefs, KEPT);
    }

    private static void copy(File from, File to) {
        // Creates the target directory, so the first save works even though nothing has been kept
        // yet.
        to.mkdirs();
        for (String name : list(from)) {
            try {
                // Files are replaced one by one; a file deleted on one side stays on the other.
                Files.copy(new File(from, name).toPath(), new File(to, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed file is reported, and the remaining files are still copied.
                System.out.println("error: " + e);
            }
        }
    }

    private static List<String> list(File dir) {
        List<String> names = new ArrayList<>();
        // null when the directory does not exist, which gives an empty list; only .xml files count
        // as preference files.
        String[] files = dir.list();
        if (files != null) {
            for (String name : files) {
                if (name.endsWith(".xml")) {
                    names.add(name);
                }
            }
        }
        return names;
    }
}
