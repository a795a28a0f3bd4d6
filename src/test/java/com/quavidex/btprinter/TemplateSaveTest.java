/*
 * Robolectric tests drive the label-template editor end to end: open the home screen's template
 * tab, create a template, add elements from the editor's type list, then save through the title
 * bar and check the database rows, the image files and the home card. The tests also cover the
 * back prompt, reopening a saved template, text line splitting and print offsets. The helpers
 * follow each UI action with Host.idle so that work posted to the main looper runs before any
 * assertion. Work that runs on a worker thread or a timer is polled with a five-second deadline.
 */
package com.quavidex.btprinter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.db.TemplateDetailManager;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.model.TemplateDetailBean;
import com.quavidex.btprinter.util.SaveImageUtils;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.floatingeditor.FloatEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateSaveTest {

    /**
     * Set by startHome, so startHome must run before myTemplates or createTemplate, which both
     * read from this activity.
     */
    private Activity home;
    /**
     * Replaced by every createTemplate or openEditor call; canvas, addElement, openTab and
     * typeIntoChosen all act on the latest editor.
     */
    private TemplateEditActivity editor;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        // the phone's shared storage, where the thumbnails and element images go
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the app on its "my templates" tab. */
    private void startHome() throws Exception {
        home = Host.launch().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle();
    }

    /** Home "add", the form with a name, create. */
    private void createTemplate(String name) {
        editor = Host.newTemplate(home, name);
    }

    private void openEditor(Intent intent) {
        // visible() attaches the window so views are measured and laid out; the layout and
        // getLocationInWindow reads later depend on that.
        editor = Robolectric.buildActivity(TemplateEditActivity.class, intent).setup().visible().get();
        Host.idle();
    }

    private DragView canvas() {
        return editor.getDragView();
    }

    private RecyclerView myTemplates() {
        ViewGroup fragments = home.findViewById(R.id.main_fragment);
        // Returns the first visible child of main_fragment cast to RecyclerView, or null when none
        // is visible, so callers would then fail with a NullPointerException.
        for (int i = 0; i < fragments.getChildCount(); i++) {
            if (fragments.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (RecyclerView) fragments.getChildAt(i);
            }
        }
        return null;
    }

    private static void click(View view) {
        // performClick runs the listener synchronously, and idle then drains whatever the listener
        // posted, so the next assertion sees the finished result.
        view.performClick();
        Host.idle();
    }

    private void addElement(int type) {
        // The type number is used as the row index in rv_type; the first test checks that the
        // saved chosedType equals that same number.
        click(Host.row((RecyclerView) editor.findViewById(R.id.rv_type), type));
    }

    private void openTab(int tab) {
        // Which panels the tab row opens depends on the chosen element; shownLeftTop uses tab 3
        // for a type 2 element and tab 1 for a type 0 element.
        click(Host.row((RecyclerView) editor.findViewById(R.id.rv_bottom_hor), tab));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, the point (20, 20) is in the view's own
        // coordinates, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, 20, 0));
    }

    /** Double-taps the chosen element and submits the text in the floating editor. */
    private void typeIntoChosen(String text) {
        View element = canvas().getMoveView();
        // Two down/up pairs, each drained by idle, make the double tap that starts
        // FloatEditorActivity; getNextStartedActivity then takes that intent.
        for (int i = 0; i < 2; i++) {
            touch(element, MotionEvent.ACTION_DOWN);
            touch(element, MotionEvent.ACTION_UP);
            Host.idle();
        }
        // The floating editor is built from the exact intent the editor started, so any extras it
        // carries reach the activity.
        FloatEditorActivity floating = Robolectric.buildActivity(FloatEditorActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) floating.findViewById(R.id.edt_info)).setText(text);
        click(floating.findViewById(R.id.tv_edit_done));
    }

    private void addPictureFromAlbum() throws Exception {
        File png = Host.albumPhoto();
        // Type 3 starts a picker activity; receiveResult answers that intent with RESULT_OK and
        // the file Uri, as if the photo had been picked.
        addElement(3);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // the picture loads after the app's 100 ms timer, on a worker thread that posts to the main looper
        ImageView picture = canvas().getMoveView().findViewById(R.id.iv_detail);
        // The deadline is five seconds in nanoseconds; each 20 ms sleep lets the real worker
        // thread progress, and idle runs what it posted.
        long end = System.nanoTime() + 5_000_000_000L;
        while (picture.getDrawable() == null) {
            assertTrue("picture not loaded", System.nanoTime() < end);
            Thread.sleep(20);
            Host.idle();
        }
    }

    private PopupWindow savePrompt() {
        // Null when no popup has been created, which the "Empty" case relies on to show that no
        // prompt appeared.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the app's work that runs on a worker thread or a timer and posts to the main looper. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 5_000_000_000L;
        // The condition is checked before the first sleep, so a condition that already holds
        // returns at once.
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            Host.idle();
        }
    }

    /** Opens the chosen element's distances tab and reads the left and top it shows, in mm. */
    private float[] shownLeftTop(int tab) throws Exception {
        openTab(tab);
        // Waits until the left distance is positive, so an element that sits at exactly 0 mm from
        // the left would time out here.
        await(() -> canvas().getMoveView().getMmLeft() > 0);
        RecyclerView rows = editor.findViewById(R.id.rv_bottom_grid);
        float[] shown = new float[2];
        for (int i = 0; i < 2; i++) {
            String value = ((EditText) Host.row(rows, i).findViewById(R.id.edt_distance)).getText().toString();
            // Rows 0 and 1 are read as left and top; only the text before the first space is
            // parsed, so anything after a space is dropped.
            shown[i] = Float.parseFloat(value.split(" ")[0]);
        }
        return shown;
    }

    @Test
    public void saveWritesTemplateElementsAndThumbnailAndHomeShowsTheCard() throws Exception {
        startHome();
        // The list must be empty before creation, which shows that no template is left over from
        // earlier work.
        assertEquals(0, myTemplates().getAdapter().getItemCount());
        createTemplate("Parcel");
        addElement(2);
        typeIntoChosen("Fragile");
        addElement(6);
        addElement(0);
        addPictureFromAlbum();
        // Elements are added in the order 2, 6, 0, 3, 4, and the saved rows below are expected in
        // the same order.
        addElement(4);

        click(editor.findViewById(R.id.tv_right));
        assertTrue(editor.isFinishing());

        TemplateBean saved = TemplateManager.queryTemplate(0, "Parcel");
        assertEquals("Parcel", saved.getName());
        assertEquals(0, saved.getMode());
        // Only a name is passed to createTemplate, so 40 by 30 are the sizes the new template
        // gets; the card later shows them as "40x30".
        assertEquals(40f, saved.getWidth(), 0);
        assertEquals(30f, saved.getHeight(), 0);
        // The thumbnail path is derived from the name and mode 0, and the file must exist with a
        // non-zero length.
        assertEquals(SaveImageUtils.getTemplateBitmapUrl(editor, "Parcel", 0), saved.getBitmapUrl());
        assertTrue(new File(saved.getBitmapUrl()).length() > 0);

        List<TemplateDetailBean> elements = TemplateDetailManager.queryTemplateDetail(0, "Parcel");
        assertEquals(5, elements.size());
        int[] types = {2, 6, 0, 3, 4};
        for (int i = 0; i < types.length; i++) {
            TemplateDetailBean element = elements.get(i);
            assertEquals(types[i], element.getChosedType());
            // Only types 2, 6 and 3 must have an image file named after their identity; for types
            // 0 and 4 the file must be absent.
            boolean hasImage = types[i] == 2 || types[i] == 6 || types[i] == 3;
            assertEquals("image of type " + types[i], hasImage,
                    new File(SaveImageUtils.getBitmapUrl(editor, "Parcel", 0, element.getIdentity())).exists());
        }
        assertEquals("Fragile", elements.get(0).getContentString());

        RecyclerView cards = myTemplates();
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = Host.row(cards, 0);
        assertEquals("Parcel", ((TextView) card.findViewById(R.id.tv_lable_name)).getText().toString());
        assertEquals("40x30", ((TextView) card.findViewById(R.id.tv_lable_area)).getText().toString());
    }

    @Test
    public void backAsksToSaveOnlyWhenThereAreChanges() throws Exception {
        startHome();
        createTemplate("Empty");
        // With no elements added, lay_left finishes the editor at once without creating the save
        // popup.
        click(editor.findViewById(R.id.lay_left));
        assertTrue(editor.isFinishing());
        assertEquals(null, savePrompt());

        createTemplate("Draft");
        addElement(4);
        click(editor.findViewById(R.id.lay_left));
        PopupWindow prompt = savePrompt();
        assertTrue(prompt.isShowing());
        assertEquals("Draft", ((TextView) prompt.getContentView().findViewById(R.id.tv_pop_title)).getText().toString());
        // tv_think closes the prompt and leaves the editor open, with the edit still in place.
        click(prompt.getContentView().findViewById(R.id.tv_think));
        assertFalse(prompt.isShowing());
        assertFalse(editor.isFinishing());

        // The hardware back key must open the same prompt as lay_left.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        prompt = savePrompt();
        assertTrue(prompt.isShowing());
        click(prompt.getContentView().findViewById(R.id.tv_nosave));
        assertTrue(editor.isFinishing());
        // tv_nosave finishes the editor without writing the template, so "Draft" must not exist.
        assertFalse(TemplateManager.queryTemplateExit("Draft"));

        createTemplate("Kept");
        addElement(5);
        click(editor.findViewById(R.id.lay_left));
        click(savePrompt().getContentView().findViewById(R.id.tv_save));
        assertTrue(editor.isFinishing());
        assertTrue(TemplateManager.queryTemplateIsSave("Kept", 0));
        assertEquals(1, TemplateDetailManager.queryTemplateDetail(0, "Kept").size());
        // Exactly one card shows: "Empty" and "Draft" were never saved, and "Kept" was.
        assertEquals(1, myTemplates().getAdapter().getItemCount());
    }

    @Test
    public void editingASavedTemplateLoadsTheSameElements() throws Exception {
        startHome();
        createTemplate("Shelf");
        addElement(2);
        typeIntoChosen("Aisle 4");
        addElement(6);
        openTab(3);
        // The plus on the first row of rv_bottom_ver changes the type 6 element; the reload
        // assertions below expect its date offset to be 1.
        click(Host.row((RecyclerView) editor.findViewById(R.id.rv_bottom_ver), 0).findViewById(R.id.lay_plus));
        addElement(5);
        openTab(2);
        // Stroke style is set on the type 5 element, dotted on type 4 and locked on type 1; each
        // is checked after the reload.
        click(editor.findViewById(R.id.cb_stroke_style));
        addElement(4);
        openTab(1);
        click(editor.findViewById(R.id.tv_dotted));
        addElement(1);
        click(editor.findViewById(R.id.tv_locked));
        click(editor.findViewById(R.id.tv_right));
        List<TemplateDetailBean> saved = TemplateDetailManager.queryTemplateDetail(0, "Shelf");
        assertEquals(5, saved.size());

        View card = Host.row(myTemplates(), 0);
        // The card row is clicked before img_edit, and the edit click starts the editor whose
        // intent openEditor then builds.
        click(card.findViewById(R.id.rl_recycleview_item));
        click(Host.row(myTemplates(), 0).findViewById(R.id.img_edit));
        openEditor(shadowOf(home).getNextStartedActivity());
        assertEquals("Shelf", ((TextView) editor.findViewById(R.id.tv_title)).getText().toString());

        // The elements are rebuilt from the reopened canvas and compared in order with the rows
        // saved before.
        List<TemplateDetailBean> loaded = canvas().getNewTemplateDetail(TemplateManager.queryTemplate(0, "Shelf"));
        assertEquals(saved.size(), loaded.size());
        for (int i = 0; i < saved.size(); i++) {
            TemplateDetailBean before = saved.get(i);
            TemplateDetailBean after = loaded.get(i);
            assertEquals(before.getChosedType(), after.getChosedType());
            assertEquals(before.getContentString(), after.getContentString());
            assertEquals(before.isShowLocked(), after.isShowLocked());
            assertEquals(before.getFontSize(), after.getFontSize());
            assertEquals(before.getLayoutAlign(), after.getLayoutAlign());
            assertEquals(before.getDateFormat(), after.getDateFormat());
            assertEquals(before.getTimeFormat(), after.getTimeFormat());
            assertEquals(before.getDateOffset(), after.getDateOffset());
            assertEquals(before.isSoildLine(), after.isSoildLine());
            assertEquals(before.getLineWidth(), after.getLineWidth(), 1e-4);
            assertEquals(before.getDrawType(), after.getDrawType());
            assertEquals(before.isPaintStyle(), after.isPaintStyle());
            assertEquals(before.getRadius(), after.getRadius(), 1e-4);
            // Positions and width may differ by up to 0.2 mm after the reload, while line width
            // and radius must match within 1e-4.
            assertEquals(before.getMmLeft(), after.getMmLeft(), 0.2);
            assertEquals(before.getMmTop(), after.getMmTop(), 0.2);
            assertEquals(before.getMmWidth(), after.getMmWidth(), 0.2);
        }
        assertEquals("Aisle 4", loaded.get(0).getContentString());
        assertEquals(1, loaded.get(1).getDateOffset());
        assertTrue(loaded.get(2).isPaintStyle());
        assertFalse(loaded.get(3).isSoildLine());
        assertTrue(loaded.get(4).isShowLocked());
    }

    @Test
    public void textIsStoredSplitAtTheLinesShown() throws Exception {
        startHome();
        createTemplate("Notice");
        addElement(2);
        String content = "Keep dry and away from direct sunlight";
        typeIntoChosen(content);
        Layout shown = ((TextView) canvas().getMoveView().findViewById(R.id.tv_detail)).getLayout();
        click(editor.findViewById(R.id.tv_right));

        TemplateDetailBean text = TemplateDetailManager.queryTemplateDetail(0, "Notice").get(0);
        // The sentence is long enough to wrap, so the stored text must have more than one line.
        assertTrue(text.getTextLineCount() > 1);
        // The stored lines are joined with "-chip", so splitting on it must give exactly one piece
        // per displayed line.
        String[] lines = text.getTextLineCountContent().split("-chip");
        assertEquals(shown.getLineCount(), text.getTextLineCount());
        assertEquals(text.getTextLineCount(), lines.length);
        for (int i = 0; i < lines.length; i++) {
            CharSequence line = shown.getText().subSequence(shown.getLineStart(i), shown.getLineEnd(i));
            // Each displayed line, with non-breaking spaces removed, must equal the stored piece,
            // and joining the pieces with no separator must give the typed sentence back.
            assertEquals(line.toString().replace("\u00A0", ""), lines[i]);
        }
        assertEquals(content, TextUtils.join("", lines));
    }

    @Test
    public void textAndBarcodePrintWhereTheirSavedBoxAndTheDistancesSay() throws Exception {
        startHome();
        createTemplate("Bin");
        addElement(2);
        typeIntoChosen("Fragile");
        float[] textShown = shownLeftTop(3);
        addElement(0);
        float[] barShown = shownLeftTop(1);
        final ImageView bars = canvas().getMoveView().findViewById(R.id.iv_detail_top);
        await(() -> bars.getDrawable() != null);
        Bitmap image = ((BitmapDrawable) bars.getDrawable()).getBitmap();
        int firstBar = 0;
        while ((image.getPixel(firstBar, image.getHeight() / 2) & 0xFFFFFF) != 0) firstBar++;
        int[] barsAt = new int[2], frameAt = new int[2];
        bars.getLocationInWindow(barsAt);
        canvas().getMoveView().findViewById(R.id.lay_move_root).getLocationInWindow(frameAt);
        float scale = canvas().getScale();
        // The bar's pixel offset from the element frame is divided by the canvas scale to get mm;
        // for example 150 + 12 - 130 = 32 px at scale 8 gives 4 mm.
        float barStart = (barsAt[0] + firstBar - frameAt[0]) / scale;
        click(editor.findViewById(R.id.tv_right));

        List<TemplateDetailBean> saved = TemplateDetailManager.queryTemplateDetail(0, "Bin");
        TemplateDetailBean text = saved.get(0), barcode = saved.get(1);
        // The tolerance 1 / scale is one pixel in mm; text prints at its box, and the barcode
        // prints shifted right by barStart.
        assertEquals(text.getMmLeft(), text.getPrintLeft(), 1 / scale);
        assertEquals(text.getMmTop(), text.getPrintTop(), 1 / scale);
        assertEquals(barcode.getMmLeft() + barStart, barcode.getPrintLeft(), 1 / scale);
        assertEquals(barcode.getMmTop(), barcode.getPrintTop(), 1 / scale);
        // the panel rounds to 0.1 mm
        assertEquals(text.getMmLeft(), textShown[0], 0.06);
        assertEquals(text.getMmTop(), textShown[1], 0.06);
        assertEquals(barcode.getMmLeft(), barShown[0], 0.06);
        assertEquals(barcode.getMmTop(), barShown[1], 0.06);
    }
}
