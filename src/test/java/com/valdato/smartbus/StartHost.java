package com.valdato.smartbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.haibin.calendarview.CalendarView;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.valdato.pickers.widget.WheelView;
import com.valdato.smartbus.server.BackendStandIn;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start host: runs the app under Robolectric from the launcher activity, with the backend stand-in
 * serving -Dstart.data, and lets a person drive it with the commands of -Dstart.commands (a file, or a
 * named pipe to type into). Skipped unless -Dstart.data is given. Commands (one a line, # comments):
 * tap <id-name|text>, type <id-name|text> <text>, back, pick <list-id|pager-id|wheel-id> <row|page from 0>,
 * pick <calendar-id> <yyyy-MM-dd>, draw <view-id> <cells 1-9>, key <id> <key, e.g. enter>, push <payload>,
 * result <picture file>, show, shot <file.png>, wait <ms>. It follows the activities the app starts and finishes
 * (as Android, unbinding a service calls no onServiceDisconnected); the windows it searches, shows and draws are
 * the top activity's, the showing dialogs and that activity's popup windows. Wheels without an id are wheel0, wheel1...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowAMapLocationClient.class) // the device's position: -Dhost.location=lat,lng
public class StartHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String lastToast;
    private Intent outside;   // the last request for a result that went outside the app, and who asked
    private Activity asker;

    @Test
    public void run() throws Exception {
        String data = System.getProperty("start.data");
        Assume.assumeTrue("start host: give -Dstart.data", data != null);
        try (BackendStandIn backend = BackendStandIn.start(Paths.get(data));
             BufferedReader in = new BufferedReader(new FileReader(System.getProperty("start.commands", "/dev/null")))) {
            Class<?> launcher = Class.forName(System.getProperty("start.activity", "com.valdato.smartbus.startpage.StartPageActivity"));
            // home binds the gesture timer service; Robolectric connects it only when given its binder
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                    com.valdato.smartbus.service.GestureService.class), Robolectric.setupService(com.valdato.smartbus.service.GestureService.class).onBind(null));
            shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false); // as Android: unbinding is no disconnect
            open(new Intent(RuntimeEnvironment.getApplication(), launcher).setAction(Intent.ACTION_MAIN));
            settle();
            show();
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("[host] > " + line);
                try {
                    command(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
                    settle();
                } catch (IllegalArgumentException | IllegalStateException e) {
                    System.out.println("[host] failed: " + e.getMessage());
                } catch (Exception | Error e) {
                    System.out.print("[host] the app failed: ");
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    private void command(String cmd, String arg) throws Exception {
        switch (cmd) {
            case "tap": {
                View v = find(arg);
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (!v.isEnabled()) throw new IllegalStateException(arg + " is disabled");
                v.performClick();
                break;
            }
            case "type": {
                String[] a = arg.split("\\s+", 2);
                ((EditText) find(a[0])).setText(a.length > 1 ? a[1] : "");
                break;
            }
            case "back": {
                Dialog d = ShadowDialog.getLatestDialog();
                List<View> roots = roots();
                View w = roots.get(roots.size() - 1);
                if (w.getClass().getName().startsWith(PopupWindow.class.getName())) { // a popup takes back as its key
                    w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (d != null && d.isShowing()) d.onBackPressed(); else top().onBackPressed();
                break;
            }
            case "pick": {
                String[] a = arg.split("\\s+");
                View list = find(a[0]);
                int row = a[1].matches("\\d+") ? Integer.parseInt(a[1]) : -1; // else a calendar's day
                if (list instanceof WheelView) { // a drag by that many rows (a fifth of the wheel's own height each), slow enough not to fling
                    list.measure(0, 0);
                    float y = list.getHeight() / 2f, rows = row - ((WheelView) list).getSelectedIndex();
                    touch(list, list.getWidth() / 2f, y, list.getWidth() / 2f, y - rows * list.getMeasuredHeight() / 5f);
                } else if (list instanceof CalendarView) { // swipes to the day's month, then taps the day (6 weeks from Sunday)
                    LocalDate day = LocalDate.parse(a[1]);
                    View m = ((ViewGroup) list).getChildAt(1);
                    float w = m.getWidth(), y = m.getHeight() / 2f;
                    for (int d = day.getYear() * 12 + day.getMonthValue() - (int) TestSupport.field(list, "year") * 12 - (int) TestSupport.field(list, "month"); d != 0; d -= Integer.signum(d)) {
                        touch(m, d > 0 ? w * .9f : w * .1f, y, d > 0 ? w * .1f : w * .9f, y);
                    }
                    int i = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
                    touch(m, (i % 7 + .5f) * w / 7, (i / 7 + .5f) * m.getHeight() / 6);
                } else if (list instanceof AbsSpinner) ((AbsSpinner) list).setSelection(row);
                else if (list instanceof ViewPager) ((ViewPager) list).setCurrentItem(row);
                else if (list instanceof AdapterView) {
                    AdapterView<?> av = (AdapterView<?>) list;
                    av.performItemClick(av.getChildAt(row - av.getFirstVisiblePosition()), row, av.getAdapter().getItemId(row));
                } else {
                    RecyclerView rv = (RecyclerView) list;
                    rv.scrollToPosition(row);
                    rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                    rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                    rv.findViewHolderForAdapterPosition(row).itemView.performClick();
                }
                break;
            }
            case "draw": { // a finger through the centres of these cells of the view's 3x3 grid (1-9, row by row)
                String[] a = arg.split("\\s+");
                View v = find(a[0]);
                float c = Math.min(v.getWidth(), v.getHeight()) / 3f, xy[] = new float[a[1].length() * 2];
                for (int i = 0; i < a[1].length(); i++) {
                    xy[2 * i] = ((a[1].charAt(i) - '1') % 3 + .5f) * c;
                    xy[2 * i + 1] = ((a[1].charAt(i) - '1') / 3 + .5f) * c;
                }
                touch(v, xy);
                break;
            }
            case "key": { // a key pressed on the view; Enter on a text field also runs its editor action
                String[] a = arg.split("\\s+");
                View v = find(a[0]);
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + a[1].toUpperCase());
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            }
            case "push": { // as the push SDK: the payload to the intent service the app registered
                Context app = RuntimeEnvironment.getApplication();
                String service = PushManager.getInstance().calls.stream().filter(c -> c.startsWith("registerPushIntentService "))
                        .reduce((x, y) -> y).orElseThrow(() -> new IllegalStateException("no push service registered")).split(" ")[1];
                Robolectric.setupService(Class.forName(service).asSubclass(GTIntentService.class)).onReceiveMessageData(app,
                        new GTTransmitMessage("host", "task", "msg", arg.getBytes(StandardCharsets.UTF_8), app.getPackageName(), PushManager.getInstance().getClientid(app)));
                break;
            }
            case "result": { // the picture answers the last request outside the app: a camera writes it where asked, a gallery gives its MediaStore row
                if (outside == null) throw new IllegalStateException("nothing was asked outside the app");
                ContentValues picture = new ContentValues();
                picture.put(MediaStore.Images.Media.DISPLAY_NAME, new File(arg).getName());
                picture.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(arg));
                Uri out = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Uri row = out != null ? out : asker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
                try (OutputStream o = asker.getContentResolver().openOutputStream(row)) { Files.copy(Paths.get(arg), o); }
                shadowOf(asker).receiveResult(outside, Activity.RESULT_OK, out != null ? null : new Intent().setData(row));
                outside = null;
                break;
            }
            case "show": show(); break;
            case "shot": shot(new File(arg)); break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg))); break;
            default: System.out.println("[host] commands: tap, type, back, pick, draw, key, push, result, show, shot, wait");
        }
    }

    /** A finger on v: down at the first point, a move to each next one, a rest at the last (so no fling), up. */
    private static void touch(View v, float... xy) {
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888))); // shown as a frame would
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        float x = xy[xy.length - 2], y = xy[xy.length - 1];
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 50 + 500, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 50 + 550, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the activity an intent names, on top of the stack. */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("[host] started outside the app: " + intent);
            outside = intent;
            asker = top();
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        } else if (!stack.isEmpty() && !top().isFinishing()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("[host] started " + cls.getName());
    }

    /** Lets the main looper, the backend and the app's threads work; follows started and finished activities. */
    private void settle() throws Exception {
        for (int round = 0; round < 30; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) { open(next); round = 0; continue; }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (!c.get().isFinishing()) continue;
                boolean wasTop = c == stack.peek();
                stack.remove(c);
                if (wasTop) c.pause();
                c.stop().destroy();
                System.out.println("[host] finished " + c.get().getClass().getName());
                if (wasTop && !stack.isEmpty()) {
                    try {
                        shadowOf(top()).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    } catch (RuntimeException notForResult) { }
                    stack.peek().restart().resume();
                }
                round = 0;
            }
            Thread.sleep(50);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("[host] toast: " + (lastToast = toast));
    }

    private Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("no activity left");
        return stack.peek().get();
    }

    /** The windows shown: the top activity's, then showing dialogs and the top activity's popup windows (topmost last). */
    private List<View> roots() {
        List<View> roots = new ArrayList<>(), dialogs = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) dialogs.add(d.getWindow().getDecorView());
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View w = WindowManagerGlobal.getInstance().getRootView(name);
            Context c = w.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (dialogs.contains(w) || w.getClass().getName().startsWith(PopupWindow.class.getName()) && c == top()) roots.add(w);
        }
        return roots;
    }

    /** A shown view by id name, else by exact text, else by text or hint containing it; topmost window first. */
    private View find(String key) {
        List<View> all = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), all);
        if (key.matches("wheel\\d+") && wheels().size() > Integer.parseInt(key.substring(5))) return wheels().get(Integer.parseInt(key.substring(5)));
        for (View v : all) if (key.equals(idName(v))) return v;
        for (View v : all) if (v instanceof TextView && key.equals(((TextView) v).getText().toString())) return v;
        for (View v : all) if (v instanceof TextView && (((TextView) v).getText().toString().contains(key)
                || String.valueOf(((TextView) v).getHint()).contains(key))) return v;
        throw new IllegalArgumentException("no shown view with id or text '" + key + "'");
    }

    /** The shown wheels that have no id, in window order: show names them wheel0, wheel1, ... */
    private List<View> wheels() {
        List<View> all = new ArrayList<>();
        for (View root : roots()) collect(root, all);
        all.removeIf(v -> !(v instanceof WheelView) || v.getId() != View.NO_ID);
        return all;
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show() {
        System.out.println("[host] screen: " + top().getClass().getName());
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                String id = idName(v);
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    String text = t.getText().length() > 0 ? "\"" + t.getText() + "\"" : t.getHint() != null ? "hint \"" + t.getHint() + "\"" : null;
                    if (text != null) text = text.replace("\n", "\\n");
                    if (text != null || id != null) System.out.println("[host]   " + (id == null ? "-" : id) + " " + (text == null ? "\"\"" : text));
                } else if (v instanceof WheelView) {
                    WheelView w = (WheelView) v;
                    System.out.println("[host]   " + (id != null ? id : "wheel" + wheels().indexOf(v)) + " [WheelView] row " + w.getSelectedIndex() + " of " + w.getItems().size() + " \"" + w.getSelectedItem() + "\"");
                } else if (id != null && (v.isClickable() || v instanceof AdapterView || v instanceof RecyclerView || v instanceof ViewPager)) {
                    System.out.println("[host]   " + id + " [" + v.getClass().getSimpleName() + "]");
                }
            }
        }
    }

    /** The top activity, with showing dialogs and popups over it where their windows sit (dimmed behind a dialog). */
    private void shot(File file) throws Exception {
        List<View> roots = roots();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        for (View r : roots.subList(1, roots.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
            Rect at = new Rect();
            Gravity.apply(lp.gravity, r.getWidth(), r.getHeight(), new Rect(0, 0, base.getWidth(), base.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            r.draw(canvas);
            canvas.restore();
        }
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("[host] saved " + file.getAbsolutePath());
    }
}
