/*
 * Shows a gift receiver name in a text field that stays disabled until the edit button is pressed,
 * then reports the edited name to a listener. Pressing the button enables the field, disables the
 * button, focuses the field and asks for the keyboard. The done action, or losing focus while
 * editing, disables the field again, re-enables the button and passes the final text to the
 * listener. The listener also gets the field itself when editing starts.
 */
package ch.mitaza.android.presentation.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ch.mitaza.android.R;

public class EditGiftNameView extends LinearLayout {

    private ImageButton btnEdit;
    private EditText etGiftReceiver;
    /**
     * May be null if the system service is unavailable; enableEditing checks it before showing the
     * keyboard.
     */
    private InputMethodManager imm;

    private OnGiftReceiverChange onGiftReceiverChange;

    public EditGiftNameView(Context context) {
        super(context);
        init();
    }

    public EditGiftNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditGiftNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_gift_name, this, true);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        btnEdit = findViewById(R.id.btn_edit_gift_receiver);
        etGiftReceiver = findViewById(R.id.et_edit_gift_receiver);

        // Starts read-only; only the edit button enables the field.
        etGiftReceiver.setEnabled(false);
        etGiftReceiver.setOnEditorActionListener(editorActionListener);

        // Losing focus while editing is treated like pressing done, so the edit is committed when
        // the user taps elsewhere; the isEnabled check skips a second commit once the field is
        // already read-only.
        etGiftReceiver.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && etGiftReceiver.isEnabled()) {
                etGiftReceiver.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        btnEdit.setOnClickListener(view -> enableEditing(view));
    }

    @NonNull
    public String getGiftReceiver() {
        return etGiftReceiver.getText().toString();
    }

    /**
     * Only replaces the text; the listener is not called.
     */
    public void setGiftReceiver(String receiver) {
        etGiftReceiver.setText(receiver);
    }

    public void setOnGiftReceiverChange(OnGiftReceiverChange onGiftReceiverChange) {
        this.onGiftReceiverChange = onGiftReceiverChange;

        // Passing null hides the edit button; a later non-null listener does not make it visible
        // again.
        if(onGiftReceiverChange == null)
            btnEdit.setVisibility(View.GONE);
    }

    /**
     * Commits an edit on the done action by restoring the read-only state and handing the current
     * text to the listener. Returning true consumes the action; other action ids return false so
     * default handling runs.
     */
    private final TextView.OnEditorActionListener editorActionListener =
            (v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etGiftReceiver.setEnabled(false);
                    btnEdit.setEnabled(true);

                    if (onGiftReceiverChange != null) {
                        onGiftReceiverChange.onChange(etGiftReceiver.getText().toString());
                    }

                    return true;
                } else
                    return false;
            };

    private void enableEditing(View view) {
        etGiftReceiver.setEnabled(true);
        btnEdit.setEnabled(false);

        etGiftReceiver.requestFocus();
        // Puts the cursor after the last character; for a 5-character name the cursor goes to
        // index 5.
        etGiftReceiver.setSelection(etGiftReceiver.getText().length());

        // The listener gets the field before the keyboard is requested.
        if (onGiftReceiverChange != null)
            onGiftReceiverChange.onChanging(etGiftReceiver);

        if (imm != null)
            imm.showSoftInput(etGiftReceiver, 0);
    }

    /**
     * Callbacks for one edit session: onChanging when editing starts, onChange with the committed
     * text when it ends.
     */
    public interface OnGiftReceiverChange {
        void onChange(String receiverName);

        void onChanging(EditText editText);
    }
}
