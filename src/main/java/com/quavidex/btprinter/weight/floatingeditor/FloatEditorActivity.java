package com.quavidex.btprinter.weight.floatingeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * A screen showing an EditorHolder's layout with the given text filled in. The submit view hands
 * the text and the index to the callback and closes; back, or the cancel view when there is one,
 * reports a cancel and closes.
 */
public class FloatEditorActivity extends Activity {

    private static final String EXTRA_HOLDER = "editor_holder";
    private static final String EXTRA_INDEX = "editor_index";
    private static final String EXTRA_PRE_TEXT = "editor_pre_text";

    /**
     * The callback of the running editor. It cannot travel in the Intent, so it is kept here; the
     * next openEditor replaces it.
     */
    private static EditorCallback sCallback;

    private EditText mEditText;
    private int mIndex;

    public static void openEditor(Context context, EditorCallback callback, EditorHolder holder,
                                  int index, String preText) {
        sCallback = callback;
        Intent intent = new Intent(context, FloatEditorActivity.class);
        intent.putExtra(EXTRA_HOLDER, holder);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_PRE_TEXT, preText);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditorHolder holder = (EditorHolder) getIntent().getSerializableExtra(EXTRA_HOLDER);
        mIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        setContentView(holder.layoutResId);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mEditText = findViewById(holder.editTextId);
        String preText = getIntent().getStringExtra(EXTRA_PRE_TEXT);
        if (preText != null) {
            mEditText.setText(preText);
            mEditText.setSelection(preText.length());
        }

        findViewById(holder.submitViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sCallback.onSubmit(mEditText.getText().toString(), mIndex);
                finish();
            }
        });
        if (holder.cancelViewId != 0) {
            findViewById(holder.cancelViewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        sCallback.onAttached((ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        sCallback.onCancel();
        finish();
    }
}
