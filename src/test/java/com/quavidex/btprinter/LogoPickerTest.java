/*
 * Follows a logo from the template editor's type list to the canvas. Row 7 of the type list starts
 * LogoSignActivity for a result; the picker shows expandable groups beside a grid of logos, and
 * tapping a logo finishes it with RESULT_LOGOBACKIMAGE and the logo's drawable id. Handing that
 * result back to the editor must place exactly one MoveLayout of type 7 carrying the same id.
 */
package com.quavidex.btprinter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.quavidex.btprinter.activity.LogoSignActivity;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.MoveLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoPickerTest {

    @Before
    public void resetStatics() throws Exception {
        Host.newProcess();
    }

    @Test
    public void chosenLogoIsPlacedInTheEditor() throws Exception {
        // Type-list row 7 is the logo element; the same 7 is checked later as the placed view's
        // type.
        TemplateEditActivity editor = openEditor("Logos");
        clickRow(editor.findViewById(R.id.rv_type), 7);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LogoSignActivity.class.getName(), request.intent.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(LogoSignActivity.class, request.intent).setup().visible().get();
        ExpandableListView groups = picker.findViewById(R.id.expand_listview);
        RecyclerView logos = picker.findViewById(R.id.recyclerview);
        // The picker opens with group 0 expanded and 24 logos in the grid.
        assertTrue(groups.isGroupExpanded(0));
        assertEquals(24, logos.getAdapter().getItemCount());

        // Flat positions count group headers and visible children together, so which row a
        // position refers to depends on what is expanded at that moment; after these clicks the
        // grid holds 2 logos.
        clickFlat(groups, 0);
        assertFalse(groups.isGroupExpanded(0));
        clickFlat(groups, 1);
        assertTrue(groups.isGroupExpanded(1));
        clickFlat(groups, 3);
        assertEquals(2, logos.getAdapter().getItemCount());
        clickFlat(groups, 1);
        assertFalse(groups.isGroupExpanded(1));

        // Taps the second of the 2 logos left in the grid.
        clickRow(logos, 1);
        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Constants.RESULT_LOGOBACKIMAGE, shadowPicker.getResultCode());
        // getIdentifier gives 0 when no resource has that name, so the check that it is non-zero
        // keeps the next assertion from passing with two zeros.
        int logo = picker.getResources().getIdentifier("logo_zglt_02", "mipmap", picker.getPackageName());
        assertNotEquals(0, logo);
        assertEquals(logo, shadowPicker.getResultIntent().getIntExtra(Constants.ACTION_LOGOBACKIMAGE, 0));

        // Delivers the picker's result code and intent to the editor as if the picker had
        // returned.
        shadowOf(editor).receiveResult(request.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        Host.idle();
        DragView canvas = editor.findViewById(R.id.dv_template);
        assertEquals(1, canvas.getChildCount());
        MoveLayout placed = (MoveLayout) canvas.getChildAt(0);
        assertEquals(7, placed.getChosedType());
        assertEquals(logo, placed.getResId());
    }

    private static TemplateEditActivity openEditor(String name) throws Exception {
        return Host.newTemplate(Host.launch().get(), name);
    }

    private static void clickRow(RecyclerView list, int position) {
        Host.row(list, position).performClick();
        Host.idle();
    }

    private static void clickFlat(ExpandableListView list, int flatPosition) {
        // getChildAt counts only the rows on screen, so the first visible position is subtracted
        // from the flat position; performItemClick then goes through the list's own handling,
        // which expands or collapses groups.
        list.performItemClick(list.getChildAt(flatPosition - list.getFirstVisiblePosition()), flatPosition,
                list.getItemIdAtPosition(flatPosition));
        Host.idle();
    }

}
