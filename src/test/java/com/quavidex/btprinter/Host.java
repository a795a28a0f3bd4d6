package com.quavidex.btprinter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.csr.gaia.library.GaiaLink;
import com.quavidex.btprinter.activity.NewCreateTemplateActivity;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.db.DatabaseHelper;
import com.quavidex.btprinter.util.GaodeUtils;
import com.quavidex.btprinter.util.SPPManager;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the phone does: the launcher activity is looked up from the manifest
 * (Robolectric has already created the manifest's Application), then created and shown.
 */
public final class Host {
    private Host() {
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // ButterKnife blocks clicks until a posted runnable runs; a test that ended before it ran
        // must not block the next one's clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller;
    }

    /**
     * Robolectric keeps the app's static singletons from test to test; a phone starts each run in
     * a new process, where they are all new.
     */
    public static void newProcess() {
        DatabaseHelper database = ReflectionHelpers.getStaticField(DatabaseHelper.class, "mInstance");
        if (database != null) {
            database.close();
        }
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(SPPManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(GaiaLink.class, "mInstance", null);
        GaodeUtils.mGaodeUtils = null;
    }

    /**
     * Home's "add", the new-template form with a name, create: the editor on the new 40x30 label.
     */
    public static TemplateEditActivity newTemplate(Activity home, String name) {
        home.findViewById(R.id.lay_add).performClick();
        idle();
        Activity form = Robolectric.buildActivity(NewCreateTemplateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.ed_lable_name)).setText(name);
        form.findViewById(R.id.lay_right).performClick();
        idle();
        TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().visible().get();
        idle();
        return editor;
    }

    /** A plain grey 40x30 photo, as a PNG in the album (the app's cache dir here). */
    public static File albumPhoto() throws IOException {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF808080);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Scrolls the list to a row and returns the row's view. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
