package com.quavidex.btprinter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.oned.Code128Writer;
import com.quavidex.btprinter.activity.NewCreateTemplateActivity;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.util.TemplateUtils;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.MoveLayout;
import com.quavidex.btprinter.weight.floatingeditor.FloatEditorActivity;
import com.quavidex.libbtprinter.wheelview.view.WheelView;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateEditorTest {

    /**
     * Set by openEditor; reopenFromCard replaces editor and canvas with the new editor's but keeps
     * home.
     */
    private Activity home;
    private TemplateEditActivity editor;
    private DragView canvas;

    @Before
    public void setUp() throws Exception {
        // Every test starts from Host.newProcess() before it opens any screen.
        Host.newProcess();
    }

    /** Home "add", the new-template form with a name, create: the editor on the new 40x30 label. */
    private void openEditor(String name) throws Exception {
        home = Host.launch().get();
        editor = Host.newTemplate(home, name);
        // The canvas belongs to this editor instance, so it is read again whenever a new editor is
        // built.
        canvas = editor.getDragView();
    }

    /** Home "my templates", the saved template's card, its edit button: the editor on the saved elements. */
    private void reopenFromCard() {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle();
        // The last visible child of main_fragment is taken as the card list and cast to
        // RecyclerView; if none is visible, cards stays null and the row lookup gets null.
        ViewGroup fragments = home.findViewById(R.id.main_fragment);
        RecyclerView cards = null;
        for (int i = 0; i < fragments.getChildCount(); i++) {
            if (fragments.getChildAt(i).getVisibility() == View.VISIBLE) {
                cards = (RecyclerView) fragments.getChildAt(i);
            }
        }
        // The card is chosen first and only then its edit button clicked; the editor is made
        // visible so it is laid out before elements are read.
        click(Host.row(cards, 0).findViewById(R.id.rl_recycleview_item));
        click(Host.row(cards, 0).findViewById(R.id.img_edit));
        editor = Robolectric.buildActivity(TemplateEditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        Host.idle();
        canvas = editor.getDragView();
    }

    private RecyclerView list(int id) {
        // Used for the element type list and the settings lists rv_bottom_hor, rv_bottom_grid and
        // rv_bottom_ver.
        return editor.findViewById(id);
    }

    private static void clickRow(RecyclerView rv, int position) {
        Host.row(rv, position).performClick();
        Host.idle();
    }

    private void addElement(int type) {
        // The row index is the element type, matching what getChosedType reports after the add.
        clickRow(list(R.id.rv_type), type);
    }

    private void openTab(int tab) {
        // Rows of the chosen element's settings bar; each element type has its own count of rows.
        clickRow(list(R.id.rv_bottom_hor), tab);
    }

    private void click(View view) {
        view.performClick();
        Host.idle();
    }

    private void click(int id) {
        click(editor.findViewById(id));
    }

    /** Drags the wheel by a number of rows: positive moves to later items. */
    private void spinWheel(int rows) {
        WheelView wheel = editor.findViewById(R.id.wv_sort);
        // The wheel must already be showing, which the chosen tab controls.
        assertEquals(View.VISIBLE, wheel.getVisibility());
        // Assumes seven rows fill the wheel. With a height of 700, rowHeight is 100, and
        // spinWheel(2) moves to y - 100, then y - 200, then lifts at y - 200: moving up selects
        // later items.
        float rowHeight = wheel.getHeight() / 7f;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= Math.abs(rows); i++) {
            touch(wheel, MotionEvent.ACTION_MOVE, x, y - Math.signum(rows) * i * rowHeight);
        }
        // The up event lands at the full distance, rows * rowHeight, the same place as the last
        // move.
        touch(wheel, MotionEvent.ACTION_UP, x, y - rows * rowHeight);
        Host.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are both now with meta state 0, and the event goes straight to the
        // view in its own coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // A single move step, so the view sees one jump from the start point to the end point.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        Host.idle();
    }

    private static void tap(View view) {
        // Both events land at (20, 20) in the view; two taps in a row are what the double-tap
        // tests send.
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_UP, 20, 20);
        Host.idle();
    }

    /** Draws the editor's window as the phone does on its next frame (a rotation takes effect in onDraw), then lays out. */
    private void drawFrame() {
        View window = editor.getWindow().getDecorView();
        // The bitmap takes the window's size, and createBitmap rejects a zero width or height, so
        // the window must be laid out first; the editors here are built with visible().
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        Host.idle();
    }

    /** The element's content as it shows on the canvas, rotation included. */
    private static RectF shown(MoveLayout element) {
        View content = element.findViewById(R.id.lay_move_root);
        // mapRect gives the bounding box after the element's rotation. For content filling a
        // 100x40 element turned 90 degrees about its centre (50, 20), the box becomes x 30..70, y
        // -30..70, then it is shifted by the element's left and top into canvas coordinates.
        RectF box = new RectF(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        element.getMatrix().mapRect(box);
        box.offset(element.getLeft(), element.getTop());
        return box;
    }

    /** Waits for the app's 100 ms Rx timers, which run on a worker thread and post to the main looper. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // A 5 s deadline on nanoTime; each round sleeps 20 ms and idles the looper so posted work
        // can run, failing with "timed out" once the deadline has passed.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            Host.idle();
        }
    }

    /** A photo from the album, as a picture element set to black and white; returns its view. */
    private ImageView addBlackAndWhitePicture() throws Exception {
        File png = Host.albumPhoto();
        addElement(3);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries a file Uri, as an album pick would.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Host.idle();
        assertEquals(3, canvas.getChosedType());
        final ImageView picture = canvas.getMoveView().findViewById(R.id.iv_detail);
        // The photo loads asynchronously, so the test waits for a drawable before changing the
        // picture's settings.
        await(() -> picture.getDrawable() != null);
        openTab(1);
        // The picture's tab 1 wheel, two rows on, gives picture type 2.
        spinWheel(2);
        assertEquals(2, canvas.getPicType());
        return picture;
    }

    @Test
    public void barcodeAndQrCodeTakeTheirTabSettings() throws Exception {
        openEditor("codes");
        addElement(0);
        assertEquals(0, canvas.getChosedType());
        assertEquals(View.VISIBLE, list(R.id.rv_bottom_hor).getVisibility());
        // A barcode has five settings tabs and a QR code three.
        assertEquals(5, list(R.id.rv_bottom_hor).getAdapter().getItemCount());
        // tab 0, the format wheel, opens with the element
        spinWheel(1);
        // One row on the format wheel gives format 1.
        assertEquals(1, canvas.getBarcodeFormat());
        openTab(3);
        // Two rows back on tab 3 brings the text layout to 0.
        spinWheel(-2);
        assertEquals(0, canvas.getLayoutText());
        openTab(4);
        spinWheel(2);
        assertEquals(2, canvas.getTextAlign());
        openTab(2);
        // The bold checkbox is the first row of the style grid.
        click(Host.row(list(R.id.rv_bottom_grid), 0).findViewById(R.id.cb_style));
        assertTrue(canvas.isTextBold());

        addElement(1);
        assertEquals(1, canvas.getChosedType());
        assertEquals(3, list(R.id.rv_bottom_hor).getAdapter().getItemCount());
        openTab(1);
        // On the QR code, tab 1's wheel sets the white border and tab 2's the error level.
        spinWheel(2);
        assertEquals(2, canvas.getWhite());
        openTab(2);
        spinWheel(1);
        assertEquals(1, canvas.getErrorLevel());
    }

    @Test
    public void textAndDateTakeTheirTabSettings() throws Exception {
        openEditor("words");
        addElement(2);
        assertEquals(2, canvas.getChosedType());
        // tab 0, the font size wheel, opens at the element's 7.5
        spinWheel(2);
        // Two rows later than 7.5 is "10.5"; another test shows one row earlier is "6.5".
        assertEquals("10.5", canvas.getTextFontSize());
        openTab(1);
        // Each plus click adds 0.1, row 0 to letter spacing and row 1 to line spacing.
        click(Host.row(list(R.id.rv_bottom_ver), 0).findViewById(R.id.lay_plus));
        click(Host.row(list(R.id.rv_bottom_ver), 1).findViewById(R.id.lay_plus));
        assertEquals(0.1f, canvas.getTextLetterSpaceing(), 1e-4);
        assertEquals(0.1f, canvas.getTextLineSpaceing(), 1e-4);
        openTab(2);
        // Underline is the second row of the style grid.
        click(Host.row(list(R.id.rv_bottom_grid), 1).findViewById(R.id.cb_style));
        assertTrue(canvas.hasTextUnderline());
        openTab(4);
        spinWheel(1);
        assertEquals(2, canvas.getTextAlign());

        addElement(6);
        assertEquals(6, canvas.getChosedType());
        openTab(3);
        // The first plus on the date offset gives 1, so the date moves to tomorrow.
        click(Host.row(list(R.id.rv_bottom_ver), 0).findViewById(R.id.lay_plus));
        assertEquals(1, canvas.getDateOffset());
        openTab(4);
        spinWheel(1);
        assertEquals("MM/dd/yyyy", canvas.getDateFormat());
        openTab(5);
        spinWheel(2);
        // Changing the time format keeps the date format already chosen.
        assertEquals("HH:mm:ss", canvas.getTimeFormat());
        assertEquals("MM/dd/yyyy", canvas.getDateFormat());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The content starts with tomorrow in the chosen date format followed by a space, so the
        // time follows the date.
        assertTrue(canvas.getMoveView().getContentString()
                .startsWith(new SimpleDateFormat("MM/dd/yyyy ").format(tomorrow.getTime())));
        openTab(6);
        spinWheel(-1);
        assertEquals(0, canvas.getTextAlign());
    }

    @Test
    public void pictureLineAndFrameTakeTheirTabSettings() throws Exception {
        openEditor("shapes");
        final ImageView picture = addBlackAndWhitePicture();
        openTab(2);
        // For a picture, the first style checkbox stretches the image to FIT_XY.
        click(Host.row(list(R.id.rv_bottom_grid), 0).findViewById(R.id.cb_style));
        assertEquals(ImageView.ScaleType.FIT_XY, picture.getScaleType());

        addElement(4);
        assertEquals(4, canvas.getChosedType());
        openTab(1);
        // Choosing dotted turns solid off and shows the line width row, where one plus gives a
        // width of 1.
        click(R.id.tv_dotted);
        assertFalse(canvas.getSoildLine());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_line_width).getVisibility());
        click(editor.findViewById(R.id.lay_line_width).findViewById(R.id.lay_plus));
        assertEquals(1f, canvas.getLineWidth(), 1e-4);

        addElement(5);
        assertEquals(5, canvas.getChosedType());
        // tab 0, the distances, opens with the element and reads them in after 100 ms
        final MoveLayout frame = canvas.getMoveView();
        await(() -> frame.getMmLeft() > 0);
        // The extra 200 ms with an idle lets the remaining 100 ms timers finish, so the distances
        // read next are the baseline the plus clicks add to.
        Thread.sleep(200);
        Host.idle();
        float left = canvas.getLeftDistance(), top = canvas.getTopDistance();
        float width = canvas.getWidthDistance(), height = canvas.getHeightDistance();
        RecyclerView distances = list(R.id.rv_bottom_grid);
        for (int i = 0; i < 4; i++) {
            // The grid rows are left, top, width and height; one plus each adds 0.1 to every
            // distance.
            click(Host.row(distances, i).findViewById(R.id.lay_plus));
        }
        assertEquals(left + 0.1f, canvas.getLeftDistance(), 1e-4);
        assertEquals(top + 0.1f, canvas.getTopDistance(), 1e-4);
        assertEquals(width + 0.1f, canvas.getWidthDistance(), 1e-4);
        assertEquals(height + 0.1f, canvas.getHeightDistance(), 1e-4);
        // The margin is the distance in mm times the scale, truncated: 5.1 mm at scale 8 gives 40
        // px from 40.8.
        assertEquals((int) ((left + 0.1f) * canvas.getScale()),
                ((ViewGroup.MarginLayoutParams) frame.getLayoutParams()).leftMargin);
        openTab(1);
        // One row on the shape wheel gives draw type 1.
        spinWheel(1);
        assertEquals(1, canvas.getDrawType());
        openTab(2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_frame_radius).getVisibility());
        // One plus on stroke and one on radius give 0.6 each, and the stroke style box turns
        // getPaintStyle to true.
        click(R.id.lay_stroke_plus);
        click(R.id.lay_radius_plus);
        click(R.id.cb_stroke_style);
        assertEquals(0.6f, canvas.getFrameLineWidth(), 1e-4);
        assertEquals(0.6f, canvas.getRadius(), 1e-4);
        assertTrue(canvas.getPaintStyle());
    }

    @Test
    public void aPictureWhosePhotoIsGoneReopensEmpty() throws Exception {
        openEditor("gone");
        addBlackAndWhitePicture();
        // tv_right saves the template, so it can be reopened from its card.
        click(R.id.tv_right);
        // The delete must succeed, so the photo file really is gone before the template is
        // reopened.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png").delete());
        // what the app would crash on
        List<Throwable> crashes = new ArrayList<>();
        // Rx errors go into a list instead of the default handler; reset in finally puts the
        // default back even if an assertion fails.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            reopenFromCard();
            assertEquals(3, canvas.getChosedType());
            Thread.sleep(300);
            Host.idle();
        } finally {
            RxJavaPlugins.reset();
        }
        // Comparing the list's text shows any caught errors in the failure message.
        assertEquals("[]", crashes.toString());
        ImageView picture = canvas.getMoveView().findViewById(R.id.iv_detail);
        // The reopened picture keeps a BitmapDrawable, but with no bitmap.
        assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void doubleTapEditsTheContentInTheFloatingEditor() throws Exception {
        openEditor("typing");
        addElement(2);
        MoveLayout text = canvas.getMoveView();
        // Two taps in a row on the element open FloatEditorActivity.
        tap(text);
        tap(text);
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(FloatEditorActivity.class.getName(), open.getComponent().getClassName());
        FloatEditorActivity floating = Robolectric.buildActivity(FloatEditorActivity.class, open).setup().get();
        EditText field = floating.findViewById(R.id.edt_info);
        // A new text element opens in the floating editor with no text.
        assertEquals("", field.getText().toString());
        field.setText("Fragile");
        click(floating.findViewById(R.id.tv_edit_done));
        assertTrue(floating.isFinishing());
        assertEquals("Fragile", canvas.getTextFont());
        // Non-breaking spaces are stripped before the shown text is compared.
        assertEquals("Fragile", ((TextView) text.findViewById(R.id.tv_detail)).getText().toString().replace("\u00A0", ""));

        // the floating editor opens again on the text it now holds
        tap(text);
        tap(text);
        floating = Robolectric.buildActivity(FloatEditorActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        assertEquals("Fragile", ((EditText) floating.findViewById(R.id.edt_info)).getText().toString());
    }

    @Test
    public void dragResizeRotateLockAndDelete() throws Exception {
        openEditor("moves");
        addElement(5);
        MoveLayout frame = canvas.getMoveView();
        int left = frame.getLeft(), top = frame.getTop(), width = frame.getWidth();
        // Grabbed at (20, 20) and dropped at (50, 40), the frame moves by 30 and 20 px.
        drag(frame, 20, 20, 50, 40);
        assertEquals(left + 30, frame.getLeft());
        assertEquals(top + 20, frame.getTop());
        // Grabbing 2 px inside the right edge at mid-height and dragging 30 px out widens the
        // frame by 30 without moving its left.
        drag(frame, frame.getWidth() - 2, frame.getHeight() / 2f, frame.getWidth() + 28, frame.getHeight() / 2f);
        assertEquals(width + 30, frame.getWidth());
        assertEquals(left + 30, frame.getLeft());

        click(R.id.tv_rotate);
        assertEquals(90f, frame.getViewRotation(), 0);

        // Locking switches the button text to unlock; a later drag leaves the frame where it is
        // and shows the locked toast.
        click(R.id.tv_locked);
        assertTrue(frame.isLocked());
        assertEquals(editor.getString(R.string.normal_unlock), ((TextView) editor.findViewById(R.id.tv_locked)).getText());
        int lockedLeft = frame.getLeft();
        drag(frame, 20, 20, 60, 40);
        assertEquals(lockedLeft, frame.getLeft());
        assertEquals(editor.getString(R.string.view_locked), ShadowToast.getTextOfLatestToast());
        click(R.id.tv_locked);
        assertFalse(frame.isLocked());

        addElement(4);
        // Delete removes the chosen line and the frame becomes chosen; a second delete empties the
        // canvas and the chosen type becomes -1.
        click(R.id.tv_delete);
        assertEquals(1, canvas.getChildCount());
        assertEquals(5, canvas.getChosedType());
        click(R.id.tv_delete);
        assertEquals(0, canvas.getChildCount());
        assertEquals(-1, canvas.getChosedType());
    }

    @Test
    public void multipleModeAlignsTheChosenElements() throws Exception {
        openEditor("aligned");
        addElement(5);
        MoveLayout frame = canvas.getMoveView();
        // The frame is moved off its start so the alignments below actually move it.
        drag(frame, 20, 20, 60, 50);
        addElement(1);
        MoveLayout qr = canvas.getMoveView();
        View alignLeft = editor.findViewById(R.id.tv_align_left);
        assertEquals(View.GONE, alignLeft.getVisibility());

        // The mode button switches to multiple, and only then are the align buttons shown.
        click(R.id.tv_mode);
        assertEquals(editor.getString(R.string.normal_multiple), ((TextView) editor.findViewById(R.id.tv_mode)).getText());
        assertEquals(View.VISIBLE, alignLeft.getVisibility());
        // With the QR added last and the frame tapped, align left and align top put the frame's
        // edges on the QR's.
        tap(frame);
        click(R.id.tv_align_left);
        assertEquals(qr.getLeft(), frame.getLeft());
        click(R.id.tv_align_top);
        assertEquals(qr.getTop(), frame.getTop());
        // The frame is dragged away again so the right and bottom checks are not already met.
        drag(frame, 20, 20, 60, 50);
        click(R.id.tv_align_right);
        assertEquals(qr.getRight(), frame.getRight());
        click(R.id.tv_align_bottom);
        assertEquals(qr.getBottom(), frame.getBottom());
        // tv_align_hor centres every element vertically and tv_align_ver horizontally, using
        // integer division: a 100 px frame on a 240 px canvas gets top 70.
        click(R.id.tv_align_hor);
        assertEquals((canvas.getHeight() - frame.getHeight()) / 2, frame.getTop());
        assertEquals((canvas.getHeight() - qr.getHeight()) / 2, qr.getTop());
        click(R.id.tv_align_ver);
        assertEquals((canvas.getWidth() - frame.getWidth()) / 2, frame.getLeft());
        assertEquals((canvas.getWidth() - qr.getWidth()) / 2, qr.getLeft());

        click(R.id.tv_mode);
        assertEquals(editor.getString(R.string.normal_single), ((TextView) editor.findViewById(R.id.tv_mode)).getText());
        assertEquals(View.GONE, alignLeft.getVisibility());
    }

    @Test
    public void qrCodeTextIsCutAtEightyCharacters() throws Exception {
        openEditor("long");
        addElement(1);
        MoveLayout qr = canvas.getMoveView();
        tap(qr);
        tap(qr);
        FloatEditorActivity floating = Robolectric.buildActivity(FloatEditorActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        StringBuilder text = new StringBuilder();
        // 81 letters, a to z repeating; only the first 80 are kept.
        for (int i = 0; i < 81; i++) {
            text.append((char) ('a' + i % 26));
        }
        ((EditText) floating.findViewById(R.id.edt_info)).setText(text);
        click(floating.findViewById(R.id.tv_edit_done));
        assertEquals(text.substring(0, 80), canvas.getQrcodeText());
    }

    @Test
    public void qrCodeWhiteBorderIsKeptWhenTheTemplateIsEditedAgain() throws Exception {
        openEditor("border");
        addElement(1);
        openTab(1);
        spinWheel(1);
        assertEquals(1, canvas.getWhite());
        // Saved with a white border of 1, which reopening from the card must restore.
        click(R.id.tv_right);

        reopenFromCard();
        assertEquals(1, canvas.getChosedType());
        assertEquals(1, canvas.getWhite());
    }

    @Test
    public void turnedElementsStayOnTheLabel() throws Exception {
        openEditor("turns");
        addElement(5);
        MoveLayout square = canvas.getMoveView();
        // The bottom edge is dragged from height - 2 to width - 2, which makes the frame square.
        drag(square, square.getWidth() / 2f, square.getHeight() - 2, square.getWidth() / 2f, square.getWidth() - 2);
        // Dragged far up and left, the square stops at the label's corner; its position is taken
        // after that stop.
        drag(square, 60, 60, -400, -400);
        int left = square.getLeft(), top = square.getTop();
        click(R.id.tv_rotate);
        drawFrame();
        // still fits in the top-left corner: not re-centred
        assertEquals(90f, square.getRotation(), 0);
        assertEquals(left, square.getLeft());
        assertEquals(top, square.getTop());

        addElement(5);
        MoveLayout tall = canvas.getMoveView();
        // The second frame is made about 300 px taller, so after turning it is wider than it is
        // high.
        drag(tall, tall.getWidth() / 2f, tall.getHeight() - 2, tall.getWidth() / 2f, tall.getHeight() + 300);
        click(R.id.tv_rotate);
        drawFrame();
        // Dragged 500 px right, the turned box's right edge stops on the label's right edge within
        // 1 px, so the stop uses the turned shape.
        drag(tall, 60, 60, 560, 60);
        drawFrame();
        assertEquals(canvas.getWidth(), shown(tall).right, 1);
        // moved along with another element in multiple mode
        drag(tall, 60, 60, -440, 60);
        click(R.id.tv_mode);
        drag(square, 60, 60, 560, 60);
        drawFrame();
        assertEquals(canvas.getWidth(), shown(tall).right, 1);
    }

    @Test
    public void aSmallerFontLeavesATextNearTheBottomWhereItIs() throws Exception {
        openEditor("low");
        addElement(2);
        MoveLayout text = canvas.getMoveView();
        // its content ends 30 px above the label's bottom
        drag(text, 60, 20, 60, 20 + canvas.getHeight() - 30 - TemplateUtils.paramsRight - text.getBottom());
        int top = text.getTop();
        spinWheel(-1);
        // Idling 10 ms lets the posted re-layout run after the size change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("6.5", canvas.getTextFontSize());
        assertEquals(top, text.getTop());
        // a size that runs past the label's bottom is pulled back onto it
        spinWheel(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(text.getTop() < top);
        assertTrue(text.getBottom() + TemplateUtils.paramsRight <= canvas.getHeight());
    }

    @Test
    public void aBarcodeSmallerThanAPixelPerDotShowsAllItsBars() throws Exception {
        home = Host.launch().get();
        // The form is filled by hand to give a 45 mm width instead of the default label that
        // openEditor creates.
        click(home.findViewById(R.id.lay_add));
        Activity form = Robolectric.buildActivity(NewCreateTemplateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.ed_lable_name)).setText("wide");
        ((EditText) form.findViewById(R.id.ed_lable_width)).setText("45");
        click(form.findViewById(R.id.lay_right));
        editor = Robolectric.buildActivity(TemplateEditActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().visible().get();
        Host.idle();
        canvas = editor.getDragView();
        // A new barcode; the assertion below takes its content as "123456789".
        addElement(0);
        ImageView bars = canvas.getMoveView().findViewById(R.id.iv_detail_top);
        await(() -> bars.getDrawable() != null);
        // a 45 mm label has fewer pixels than dots per mm: the bars are asked narrower than the
        // code, and still show every module of it, a pixel each
        assertEquals(new Code128Writer().encode("123456789").length,
                ((BitmapDrawable) bars.getDrawable()).getBitmap().getWidth());
    }
}
