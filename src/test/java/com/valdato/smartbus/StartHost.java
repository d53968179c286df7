package com.valdato.smartbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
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
import com.valdato.zhcxlibrary.widget.recyclerview.swipe.SwipeMenuRecyclerView;
import com.valdato.zhcxlibrary.widget.swipelayout.EasySwipeLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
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
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start host: runs the app under Robolectric from the launcher activity, with the backend stand-in
 * serving -Dstart.data, and lets a person drive it with the commands of -Dstart.commands (a file, or a
 * named pipe to type into). Skipped unless -Dstart.data is given. Commands (one a line, # comments):
 * tap <id-name|text>, type <id-name|text> <text>, back, pick <list-id|pager-id|wheel-id> <row|page from 0>,
 * pick <list-id> <row> <id-name|text> (that view in that row), pick <calendar-id> <yyyy-MM-dd>,
 * draw <view-id> <cells 1-9>, key <id> <key, e.g. enter>, push <payload>, result <picture file>, show,
 * shot <file.png>, wait <ms>. It follows the activities the app starts and finishes (as Android, unbinding a
 * service calls no onServiceDisconnected); the windows it searches, shows and draws are the top activity's,
 * the showing dialogs and that activity's popup windows; views with no size are not shown. Wheels without an
 * id are wheel0, wheel1... A camera app resolves; the gallery (MediaStore's images) holds -Dhost.gallery's pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowAMapLocationClient.class) // the device's position: -Dhost.location=lat,lng
public class StartHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String lastToast;
    private Intent outside;   // the last camera or gallery request, and who asked
    private Activity asker;
    private final List<File> gallery = new ArrayList<>(); // the device's pictures (MediaStore's images): row n is gallery[n-1]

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
            ComponentName camera = new ComponentName("host.camera", "host.camera.Camera"); // a camera app, so that camera intents resolve
            IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
            File[] pictures = new File(System.getProperty("host.gallery", "/nonexistent")).listFiles(); // the gallery: -Dhost.gallery's pictures by name
            if (pictures != null) for (File f : Arrays.stream(pictures).sorted().toArray(File[]::new)) gallery.add(f.getAbsoluteFile());
            ProviderInfo media = new ProviderInfo();
            media.authority = MediaStore.AUTHORITY;
            Gallery mediaStore = new Gallery();
            mediaStore.attachInfo(RuntimeEnvironment.getApplication(), media);
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
            // libnativehelper looks its classes up once, at the first file-descriptor or buffer call, through the JNIEnv its callers
            // leave in one global: two pictures decoded at once off the main thread may look them up through each other's JNIEnv,
            // and the JVM aborts (Class not found: java/nio/FloatBuffer) or hangs. The main thread makes that first call.
            try (FileInputStream none = new FileInputStream("/dev/null")) { BitmapFactory.decodeFileDescriptor(none.getFD()); }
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
            case "tap": click(find(arg), arg); break;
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
                } else if (d != null && d.isShowing()) d.onBackPressed();
                else { // the back key, as a phone sends it (screens that override onKeyDown see it)
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            }
            case "pick": {
                String[] a = arg.split("\\s+", 3);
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
                else if (a.length > 2) tapIn(list, row(list, row), a[2]);
                else if (list instanceof AdapterView) ((AdapterView<?>) list).performItemClick(row(list, row), row, ((AdapterView<?>) list).getAdapter().getItemId(row));
                else row(list, row).performClick();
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
            case "result": { // the picture answers the last camera or gallery request: a camera writes it where asked, a gallery gives its row (joining the gallery)
                if (outside == null) throw new IllegalStateException("no camera or gallery was asked");
                Uri out = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                File picture = new File(arg).getAbsoluteFile();
                if (out != null) try (OutputStream o = asker.getContentResolver().openOutputStream(out)) { Files.copy(picture.toPath(), o); }
                else if (!gallery.contains(picture)) gallery.add(picture);
                shadowOf(asker).receiveResult(outside, Activity.RESULT_OK, out != null ? null
                        : new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.indexOf(picture) + 1)));
                outside = null;
                break;
            }
            case "show": show(); break;
            case "shot": shot(new File(arg)); break;
            case "wait": { // time passes as on a phone: each 16 ms frame draws the windows asking to be redrawn (all on the first), so a drawer moves
                View base = top().getWindow().getDecorView();
                Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888));
                for (long t = 0, ms = Long.parseLong(arg); t < ms; t += 16) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
                    for (View r : roots()) if (t == 0 || r.isDirty()) r.draw(frame);
                }
                break;
            }
            default: System.out.println("[host] commands: tap, type, back, pick, draw, key, push, result, show, shot, wait");
        }
    }

    /** A tap on v as a finger's: its clickable self or parent clicks; in a ListView/GridView cell, the list's item click. */
    private static void click(View v, String key) {
        View at = v;
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        if (!v.isEnabled()) throw new IllegalStateException(key + " is disabled");
        if (!v.isClickable() && v.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
        } else if (!v.isClickable()) { // nothing clickable holds it: a finger there reaches the view under it
            int[] xy = new int[2];
            at.getLocationInWindow(xy);
            touch(at.getRootView(), xy[0] + at.getWidth() / 2f, xy[1] + at.getHeight() / 2f);
        } else v.performClick();
    }

    /** Row {@code row} of a ListView/GridView or RecyclerView, on screen (a RecyclerView scrolls to it). */
    private static View row(View list, int row) {
        if (list instanceof AdapterView) return ((AdapterView<?>) list).getChildAt(row - ((AdapterView<?>) list).getFirstVisiblePosition());
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(row);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * Taps the view with that id name or text inside a list row (key may also be "<list-id> <row> <id|text>" of a list in the
     * row); where it lies in the row's closed swipe menu, a drag across the row opens it first.
     */
    private static void tapIn(View list, View row, String key) {
        List<View> all = new ArrayList<>();
        collect(row, all);
        String[] k = key.split("\\s+", 3);
        View v = match(all, key), inner = k.length == 3 && k[1].matches("\\d+") ? match(all, k[0]) : null;
        if (v == null && (inner instanceof AdapterView || inner instanceof RecyclerView)) {
            tapIn(inner, row(inner, Integer.parseInt(k[1])), k[2]);
            return;
        }
        if (v == null && list instanceof SwipeMenuRecyclerView) { // a menu the list draws behind the row: drag it open, tap the item's place
            float y = row.getTop() + row.getHeight() / 2f;
            touch(list, list.getWidth() * .9f, y, list.getWidth() * .1f, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the row slides open, and the drag outlasts a long press as a finger does
            float x = row.getRight() + row.getTranslationX();
            for (Object item : (List<?>) TestSupport.field(((SparseArray<?>) TestSupport.field(list, "rightMenus")).get(((RecyclerView) list).getChildViewHolder(row).getItemViewType()), "items")) {
                float w = (int) TestSupport.field(item, "width");
                if (key.equals(TestSupport.field(item, "text"))) { touch(list, x + w / 2, y); return; }
                x += w;
            }
        }
        if (v == null) throw new IllegalArgumentException("no shown view with id or text '" + key + "' in that row");
        boolean swipes = false;
        for (View p = v; p != list; p = (View) p.getParent()) swipes |= p instanceof EasySwipeLayout;
        if (swipes && !v.getGlobalVisibleRect(new Rect())) {
            float y = row.getTop() + row.getHeight() / 2f;
            touch(list, list.getWidth() * .9f, y, list.getWidth() * .1f, y);
            if (!v.getGlobalVisibleRect(new Rect())) throw new IllegalStateException(key + " stays hidden: the row does not swipe open");
        }
        click(v, key);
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
            if (Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT).contains(intent.getAction())) {
                outside = intent; // result answers it
                asker = top();
            }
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
        View v = match(all, key);
        if (v == null) throw new IllegalArgumentException("no shown view with id or text '" + key + "'");
        return v;
    }

    private static View match(List<View> all, String key) {
        for (View v : all) if (key.equals(idName(v))) return v;
        for (View v : all) if (v instanceof TextView && key.equals(((TextView) v).getText().toString())) return v;
        for (View v : all) if (v instanceof TextView && (((TextView) v).getText().toString().contains(key)
                || String.valueOf(((TextView) v).getHint()).contains(key))) return v;
        return null;
    }

    /** The shown wheels that have no id, in window order: show names them wheel0, wheel1, ... */
    private List<View> wheels() {
        List<View> all = new ArrayList<>();
        for (View root : roots()) collect(root, all);
        all.removeIf(v -> !(v instanceof WheelView) || v.getId() != View.NO_ID);
        return all;
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return; // no size: neither seen nor tapped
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

    /** MediaStore's images: the gallery, newest (last) first; a row reads as its file. */
    private class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols != null ? cols : new String[]{"_id", "_data"});
            for (int i = gallery.size(); i > 0; i--) {
                File f = gallery.get(i - 1);
                Object id = i;
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.equals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i)))
                    c.addRow(Arrays.stream(c.getColumnNames()).map(k -> k.equals("_id") || k.equals("date_added") ? id : k.equals("_data") ? f.getPath()
                            : k.equals("mime_type") ? URLConnection.guessContentTypeFromName(f.getName()) : f.getName()).toArray());
            }
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(gallery.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/*"; }
        @Override public Bundle call(String method, String arg, Bundle extras) { // scanning a file (a camera's output) keeps its file uri
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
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
