/*
 * Checks a word in the ignore list input dialog on every text change. An error appears on the
 * dialog's input layout when the text contains a space, or when its lower-case form is already in
 * Prefs.ignoredWords; otherwise the error is turned off.
 */
package app.actions;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import app.databinding.InputDialogBinding;
import app.loader.Prefs;
import ru.torsalia.doggy.MessageIgnoreList;
import ru.torsalia.doggy.R;

public final class IgnoreListTextWatcher implements TextWatcher {
    public final MessageIgnoreList list;
    public final InputDialogBinding holder;

    public IgnoreListTextWatcher(MessageIgnoreList list, InputDialogBinding holder) {
        this.list = list;
        this.holder = holder;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        TextInputLayout inputLayout = holder.inputLayout;
        String error = null;

        // The space check comes first, so "a b" shows the space error even if it is also in the
        // list.
        if (s.toString().contains(" ")) {
            error = list.getString(R.string.error_text_has_space);
        } else {
            inputLayout.setErrorEnabled(false);

            // Only the input is lowercased, so typing "Spam" is flagged when "spam" is stored.
            if (Prefs.ignoredWords.contains(s.toString().toLowerCase())) {
                error = list.getString(R.string.error_text_alreary_in_list);
            } else {
                inputLayout.setErrorEnabled(false);
                return;
            }
        }

        inputLayout.setError(error);
        inputLayout.setErrorEnabled(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
