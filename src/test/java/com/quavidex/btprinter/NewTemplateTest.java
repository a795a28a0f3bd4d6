/*
 * Tests the new-template form on its own. Values typed into its fields must come out as a
 * TemplateBean parcelled into the intent that starts TemplateEditActivity, and invalid input must
 * stop the start and show a toast instead. create() taps the title bar's right button and returns
 * the next recorded start, so a null result means validation refused. openForm() reaches the form
 * through home's add button and clears other recorded starts first, so that create() sees only
 * what the form itself starts.
 */
package com.quavidex.btprinter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavidex.btprinter.activity.NewCreateTemplateActivity;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewTemplateTest {

    @Before
    public void resetStatics() throws Exception {
        Host.newProcess();
    }

    @Test
    public void createOpensEditorWithTheFormValues() throws Exception {
        Activity form = openForm();
        type(form, R.id.ed_lable_name, "Cable 1");
        type(form, R.id.ed_lable_width, "60");
        type(form, R.id.ed_lable_height, "20.5");
        // Paper type four hides the label-gap row, which is why the bean's gap is expected to be 0
        // below.
        form.findViewById(R.id.rb_papertype4).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.rl_lable_divide).getVisibility());
        // The sv_sync switch turns on cable mode and reveals the tail-direction row.
        form.findViewById(R.id.sv_sync).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_tail_direction).getVisibility());
        form.findViewById(R.id.rg_tail_direction_right).performClick();
        type(form, R.id.ed_tail_length, "12.5");
        // The offset is typed with a sign and must come back as the int -3.
        type(form, R.id.ed_level_offset, "-3");

        Intent next = create(form);
        assertEquals(TemplateEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.ACTION_CREATE_TEMPLATE, next.getStringExtra(Constants.ACTION_START_TYPE));
        TemplateBean bean = next.getParcelableExtra(Constants.ACTION_TEMPLATE_INFO);
        assertEquals("Cable 1", bean.getName());
        assertEquals(60f, bean.getWidth(), 0f);
        assertEquals(20.5f, bean.getHeight(), 0f);
        assertEquals(NewCreateTemplateActivity.PAGER_TYPE_FOUR, bean.getPaperType());
        assertTrue(bean.isCable());
        assertEquals(NewCreateTemplateActivity.TAIL_DIRECTION_RIGHT, bean.getDirection());
        assertEquals(12.5f, bean.getDirectionLength(), 0f);
        assertEquals(-3, bean.getPrinthorizonOffset());
        assertEquals(0f, bean.getLableDivideSize(), 0f);
        // A successful create also finishes the form.
        assertTrue(form.isFinishing());

        // An editor built from the same intent shows the template name as its title.
        Activity editor = Robolectric.buildActivity(TemplateEditActivity.class, next).setup().get();
        assertEquals("Cable 1", ((TextView) editor.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void cableTailDirectionIsStoredAsChosen() throws Exception {
        Activity form = openForm();
        type(form, R.id.ed_lable_name, "Down");
        form.findViewById(R.id.sv_sync).performClick();
        // Up is chosen first and then replaced by down; only the last choice is stored.
        form.findViewById(R.id.rg_tail_direction_up).performClick();
        form.findViewById(R.id.rg_tail_direction_down).performClick();
        TemplateBean bean = create(form).getParcelableExtra(Constants.ACTION_TEMPLATE_INFO);
        assertEquals(NewCreateTemplateActivity.TAIL_DIRECTION_DOWN, bean.getDirection());
    }

    @Test
    public void nameMustBeGivenAndNotAlreadySaved() throws Exception {
        // Saves a template named "Shelf" with mode 1 in the database, so the same name counts as
        // taken when the form is checked.
        TemplateBean saved = new TemplateBean();
        saved.setName("Shelf");
        saved.setMode(1);
        TemplateManager.insertTemplate(saved);
        Activity form = openForm();

        // The empty name is rejected first, with its own toast.
        assertNull(create(form));
        assertEquals(form.getString(R.string.lable_name_is_not_empty), ShadowToast.getTextOfLatestToast());

        type(form, R.id.ed_lable_name, "Shelf");
        assertNull(create(form));
        assertEquals(form.getString(R.string.lable_name_is_exit), ShadowToast.getTextOfLatestToast());
        // After either refusal the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void widthAndHeightMustLieWithin0To500() throws Exception {
        Activity form = openForm();
        type(form, R.id.ed_lable_name, "Big");
        String tooLarge = form.getString(R.string.lable_too_larger);

        // 500.5 is just over the limit, while 500 is accepted further down, so the upper bound
        // includes 500.
        type(form, R.id.ed_lable_width, "500.5");
        assertNull(create(form));
        assertEquals(tooLarge, ShadowToast.getTextOfLatestToast());

        type(form, R.id.ed_lable_width, "500");
        type(form, R.id.ed_lable_height, "-1");
        // The toast record is reset so the assertion cannot pass on the earlier toast, which has
        // the same text.
        ShadowToast.reset();
        assertNull(create(form));
        assertEquals(tooLarge, ShadowToast.getTextOfLatestToast());

        type(form, R.id.ed_lable_height, "500");
        Intent next = create(form);
        TemplateBean bean = next.getParcelableExtra(Constants.ACTION_TEMPLATE_INFO);
        assertEquals(500f, bean.getWidth(), 0f);
        assertEquals(500f, bean.getHeight(), 0f);
    }

    @Test
    public void emptySizesBecome40By30OnGapLabels() throws Exception {
        // With width and height left empty the bean gets 40 x 30, paper type one, no cable and a 0
        // offset.
        Activity form = openForm();
        type(form, R.id.ed_lable_name, "Plain");
        // On the default paper type the tail-length row is hidden and the label-gap row is shown.
        assertEquals(View.GONE, form.findViewById(R.id.rl_tail_length).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_lable_divide).getVisibility());
        type(form, R.id.ed_lable_divide_size, "2.5");

        TemplateBean bean = create(form).getParcelableExtra(Constants.ACTION_TEMPLATE_INFO);
        assertEquals(40f, bean.getWidth(), 0f);
        assertEquals(30f, bean.getHeight(), 0f);
        assertEquals(NewCreateTemplateActivity.PAGER_TYPE_ONE, bean.getPaperType());
        assertFalse(bean.isCable());
        assertEquals(2.5f, bean.getLableDivideSize(), 0f);
        assertEquals(0, bean.getPrinthorizonOffset());
    }

    private static Activity openForm() throws Exception {
        Activity home = Host.launch().get();
        home.findViewById(R.id.lay_add).performClick();
        // The tap only records the start once the main looper has run.
        Host.idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewCreateTemplateActivity.class.getName(), intent.getComponent().getClassName());
        // Drops any other recorded starts so that create() returns only the one the form makes.
        shadowOf(home).clearNextStartedActivities();
        return Robolectric.buildActivity(NewCreateTemplateActivity.class, intent).setup().get();
    }

    private static Intent create(Activity form) {
        form.findViewById(R.id.lay_right).performClick();
        Host.idle();
        // Returns null when validation stopped the form from starting the editor.
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Sets a field's text directly, without typing key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
