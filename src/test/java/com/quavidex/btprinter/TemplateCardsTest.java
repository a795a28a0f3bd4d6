/*
 * Covers the home screen's two template lists through their RecyclerView cards: records saved with
 * mode 1 appear under history and mode 0 under my templates, as the first test shows. Each test
 * first stores templates with save, which writes a solid blue thumbnail through SaveImageUtils and
 * a record through TemplateManager, then launches the home screen and finds each list by its
 * fragment class. Cards are checked for name, size text and the thumbnail's centre pixel. A tap
 * marks a card as chosen, after which its edit, print and delete buttons are clicked. Started
 * intents are sent through a Parcel first, so extras are read back as a receiving activity would
 * get them.
 */
package com.quavidex.btprinter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.quavidex.btprinter.activity.PrinterTemplateActivity;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.db.TemplateDetailManager;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.fragment.HistoryPrintFragment;
import com.quavidex.btprinter.fragment.MyTemplateFragment;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.model.TemplateDetailBean;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.util.SaveImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateCardsTest {

    @Before
    public void resetStatics() throws Exception {
        Host.newProcess();
        // Storage is reported as mounted before any save, since save asserts that the thumbnail
        // file really exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void eachListShowsOneCardPerTemplateAndATapChoosesOne() throws Exception {
        // Sizes show as whole numbers: 50.7 x 20.2 is shown as "50x20". Within a list the
        // later-saved record comes first, so Cable sits above Shelf.
        save("Shelf", 40, 30, 0);
        save("Cable", 50.7f, 20.2f, 0);
        save("Box", 60, 40, 1);
        FragmentActivity home = (FragmentActivity) Host.launch().get();

        RecyclerView history = list(home, HistoryPrintFragment.class);
        assertEquals(1, history.getAdapter().getItemCount());
        assertCard(card(history, 0), "Box", "60x40");

        selectTab(home, 1);
        RecyclerView mine = list(home, MyTemplateFragment.class);
        assertEquals(2, mine.getAdapter().getItemCount());
        assertCard(card(mine, 0), "Cable", "50x20");
        assertCard(card(mine, 1), "Shelf", "40x30");

        // Choosing one card shows its covering and hides the other's; choosing the other card
        // swaps them back, so of the two only one is covered at a time.
        card(mine, 1).performClick();
        Host.idle();
        assertEquals(View.GONE, covering(card(mine, 0)));
        assertEquals(View.VISIBLE, covering(card(mine, 1)));
        card(mine, 0).performClick();
        Host.idle();
        assertEquals(View.VISIBLE, covering(card(mine, 0)));
        assertEquals(View.GONE, covering(card(mine, 1)));
    }

    @Test
    public void deleteRemovesRecordImageFolderAndCardOfItsOwnList() throws Exception {
        // Shelf is saved in both modes, each with one detail row, so the test can show that
        // deleting from one list leaves the other mode's record, detail rows and image alone.
        File mineImage = save("Shelf", 40, 30, 0);
        File historyImage = save("Shelf", 40, 30, 1);
        save("Box", 60, 40, 1);
        TemplateDetailBean element = new TemplateDetailBean();
        element.setName("Shelf");
        TemplateDetailManager.insertTemplateDetail(0, element);
        TemplateDetailManager.insertTemplateDetail(1, element);
        FragmentActivity home = (FragmentActivity) Host.launch().get();

        RecyclerView history = list(home, HistoryPrintFragment.class);
        // Box was saved after Shelf, so in history Shelf is at position 1 and Box at 0.
        card(history, 1).performClick();
        Host.idle();
        // The delete button is clicked only after its card has been chosen and the looper idled.
        card(history, 1).findViewById(R.id.img_delete).performClick();
        Host.idle();
        assertEquals(1, history.getAdapter().getItemCount());
        assertCard(card(history, 0), "Box", "60x40");
        assertFalse(TemplateManager.queryTemplateIsSave("Shelf", 1));
        assertTrue(TemplateDetailManager.queryTemplateDetail(1, "Shelf").isEmpty());
        // Delete removes the image's whole parent folder, not only the file.
        assertFalse(historyImage.getParentFile().exists());
        assertTrue(TemplateManager.queryTemplateIsSave("Shelf", 0));
        assertEquals(1, TemplateDetailManager.queryTemplateDetail(0, "Shelf").size());
        assertTrue(mineImage.exists());

        selectTab(home, 1);
        RecyclerView mine = list(home, MyTemplateFragment.class);
        card(mine, 0).performClick();
        Host.idle();
        card(mine, 0).findViewById(R.id.img_delete).performClick();
        Host.idle();
        assertEquals(0, mine.getAdapter().getItemCount());
        // Both the adapter count and the child count are checked, so the card's view must leave
        // the RecyclerView as well as its data.
        assertEquals(0, mine.getChildCount());
        assertFalse(TemplateManager.queryTemplateIsSave("Shelf", 0));
        assertTrue(TemplateDetailManager.queryTemplateDetail(0, "Shelf").isEmpty());
        assertFalse(mineImage.getParentFile().exists());
    }

    @Test
    public void editAndPrintOpenTheirScreensOnTheCardsTemplate() throws Exception {
        save("Shelf", 40, 30, 0);
        TemplateBean shelf = TemplateManager.queryTemplate(0, "Shelf");
        // Density 2 is written to the stored record before launch, to follow it through the print
        // button into the print screen's radio group.
        shelf.setPrinterDensity(2);
        TemplateManager.updataTemplatePrinterDesity(shelf);
        FragmentActivity home = (FragmentActivity) Host.launch().get();
        selectTab(home, 1);
        RecyclerView mine = list(home, MyTemplateFragment.class);
        card(mine, 0).performClick();
        Host.idle();

        card(mine, 0).findViewById(R.id.img_edit).performClick();
        // The extras must survive parcelling, since the TemplateBean is read back from the copy.
        Intent edit = parcelled(shadowOf(home).getNextStartedActivity());
        assertEquals(TemplateEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Constants.ACTION_EDIT_TEMPLATE, edit.getStringExtra(Constants.ACTION_START_TYPE));
        TemplateBean edited = edit.getParcelableExtra(Constants.ACTION_TEMPLATE_INFO);
        assertEquals("Shelf", edited.getName());
        assertEquals(0, edited.getMode());
        // The editor built from that intent shows the template's name as its title.
        Activity editor = Robolectric.buildActivity(TemplateEditActivity.class, edit).setup().get();
        Host.idle();
        assertEquals("Shelf", ((TextView) editor.findViewById(R.id.tv_title)).getText().toString());

        card(mine, 0).findViewById(R.id.img_printer).performClick();
        Intent print = parcelled(shadowOf(home).getNextStartedActivity());
        assertEquals(PrinterTemplateActivity.class.getName(), print.getComponent().getClassName());
        TemplateBean printed = print.getParcelableExtra(Constants.ACTION_TEMPLATE_INFO);
        assertEquals("Shelf", printed.getName());
        assertEquals(40f, printed.getWidth(), 0f);
        assertEquals(2, printed.getPrinterDensity());
        Activity printer = Robolectric.buildActivity(PrinterTemplateActivity.class, print).setup().get();
        Host.idle();
        // A stored density of 2 checks rb_printdensity_two.
        assertEquals(R.id.rb_printdensity_two, ((RadioGroup) printer.findViewById(R.id.rg_printdensity)).getCheckedRadioButtonId());
    }

    @Test
    public void listsReloadWhenTheEditorSavesAndWhenAPrintIsKept() throws Exception {
        save("Shelf", 40, 30, 0);
        FragmentActivity home = (FragmentActivity) Host.launch().get();
        selectTab(home, 1);
        RecyclerView mine = list(home, MyTemplateFragment.class);
        RecyclerView history = list(home, HistoryPrintFragment.class);
        assertEquals(0, history.getAdapter().getItemCount());
        assertCard(card(mine, 0), "Shelf", "40x30");

        card(mine, 0).performClick();
        Host.idle();
        card(mine, 0).findViewById(R.id.img_edit).performClick();
        Activity editor = Robolectric.buildActivity(TemplateEditActivity.class,
                parcelled(shadowOf(home).getNextStartedActivity())).setup().get();
        ((EditText) editor.findViewById(R.id.ed_lable_divide_size)).setText("2.5");
        // Saving from the editor finishes it and reloads my templates, still with one card.
        editor.findViewById(R.id.tv_right).performClick();
        Host.idle();
        assertTrue(editor.isFinishing());
        assertEquals(1, mine.getAdapter().getItemCount());
        ImageView thumbnail = card(mine, 0).findViewById(R.id.img_content);
        // Waits up to 100 rounds of 50 ms, about 5 s, until the thumbnail is no longer the solid
        // blue that save wrote, which shows the editor replaced the image.
        for (int i = 0; i < 100 && (thumbnail.getDrawable() == null || centre(thumbnail) == Color.BLUE); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertNotEquals(Color.BLUE, centre(thumbnail));
        assertEquals(0, history.getAdapter().getItemCount());

        // A history record is stored directly, then the print-created message is posted from
        // another thread and joined, and the history list is checked only after the main looper is
        // idled.
        save("Shelf", 40, 30, 1);
        Thread printer = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(Constants.EVNBUS_MSG_PRINT_CREATE_SUCCESS);
            }
        });
        printer.start();
        printer.join();
        Host.idle();
        assertEquals(1, history.getAdapter().getItemCount());
        // The history card is checked after switching back to tab 0.
        selectTab(home, 0);
        assertCard(card(history, 0), "Shelf", "40x30");
    }

    /**
     * Writes the intent to a Parcel and reads a copy back, as it would arrive in another activity;
     * the class loader is set on the copy so getParcelableExtra can rebuild the TemplateBean.
     */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(TemplateBean.class.getClassLoader());
        return copy;
    }

    private static int centre(ImageView view) {
        // The drawable must be a GlideBitmapDrawable, so the thumbnail has to be loaded through
        // Glide; a 40x30 save gives a 320x240 bitmap, read at (160, 120).
        Bitmap shown = ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static File save(String name, float width, float height, int mode) {
        BTPrinterApplication app = BTPrinterApplication.getInstance();
        // The cast applies before the multiply, 8 px per unit: width 50.7 gives 50 * 8 = 400 px.
        // The solid blue fill lets a card's image be told apart from one the app redraws.
        Bitmap thumbnail = Bitmap.createBitmap((int) width * 8, (int) height * 8, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.BLUE);
        TemplateBean bean = new TemplateBean();
        bean.setName(name);
        bean.setWidth(width);
        bean.setHeight(height);
        bean.setMode(mode);
        // The creation time is stored as the decimal text of the current milliseconds.
        bean.setCreateTime(System.currentTimeMillis() + "");
        bean.setBitmapUrl(SaveImageUtils.saveTemplateBitmap(app, name, mode, thumbnail));
        TemplateManager.insertTemplate(bean);
        File file = new File(bean.getBitmapUrl());
        assertTrue(file.exists());
        return file;
    }

    private static void assertCard(View card, String name, String size) throws InterruptedException {
        assertEquals(name, ((TextView) card.findViewById(R.id.tv_lable_name)).getText().toString());
        assertEquals(size, ((TextView) card.findViewById(R.id.tv_lable_area)).getText().toString());
        ImageView thumbnail = card.findViewById(R.id.img_content);
        // Glide loads asynchronously, so the drawable is polled up to 100 times, 50 ms apart, with
        // the looper idled each time.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertEquals(Color.BLUE, centre(thumbnail));
    }

    private static int covering(View card) {
        return card.findViewById(R.id.rl_recycleview_item_covering).getVisibility();
    }

    private static View card(RecyclerView list, int position) {
        // Fails when the position has no bound holder, for example a card not laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static void selectTab(FragmentActivity home, int position) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        Host.idle();
    }

    private static RecyclerView list(FragmentActivity home, Class<? extends Fragment> cls) {
        // Throws an AssertionError naming the fragment class if no fragment of that class has been
        // added.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment))
                return fragment.getView().findViewById(R.id.recyclerview);
        }
        throw new AssertionError(cls.getSimpleName() + " not added");
    }

}
