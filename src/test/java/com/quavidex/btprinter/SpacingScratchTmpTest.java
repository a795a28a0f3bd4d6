package com.quavidex.btprinter;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;
import com.quavidex.btprinter.weight.ShangshabanChangeTextSpaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpacingScratchTmpTest {
    @Test
    public void t() {
        TextView plain = new TextView(RuntimeEnvironment.getApplication());
        ShangshabanChangeTextSpaceView v = new ShangshabanChangeTextSpaceView(RuntimeEnvironment.getApplication(), null);
        plain.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        plain.setText("Hello World");
        v.setText("Hello World");
        System.out.println("DEBUG plain " + plain.getPaint().measureText("Hello World") + " spaced0 " + Layout.getDesiredWidth(v.getText(), v.getPaint()));
        v.setSpacing(10);
        System.out.println("DEBUG spaced10 " + Layout.getDesiredWidth(v.getText(), v.getPaint()));
        v.setStyleSpan(new StyleSpan(Typeface.BOLD));
        plain.setTypeface(Typeface.DEFAULT_BOLD);
        System.out.println("DEBUG boldplain " + plain.getPaint().measureText("Hello World") + " bold10 " + Layout.getDesiredWidth(v.getText(), v.getPaint()));
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
        plain.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
        System.out.println("DEBUG boldplain48 " + plain.getPaint().measureText("Hello World") + " bold10 48 " + Layout.getDesiredWidth(v.getText(), v.getPaint()));
        v.setText("");
        v.setText(null);
        System.out.println("DEBUG empty [" + v.getText() + "]");
    }
}
