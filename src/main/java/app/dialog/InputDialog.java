package app.dialog;

import android.content.Context;
import android.view.View;

import app.api.ApiException;
import app.databinding.InputDialogBinding;
import app.loader.DisplayUtils;

import ru.torsalia.doggy.R;

/**
 * A dialog with one text field: a word, a code, a token, or the answer to a captcha, whose image
 * it then shows.
 */
public class InputDialog extends InputDialogBinding {

    public InputDialog(Context context) {
        super(context);
    }

    /** The captcha prompt of an error that asks for one. */
    public InputDialog(Context context, ApiException error) {
        this(context);
        inputLayout.setHint(context.getString(R.string.captcha));
        image.setVisibility(View.VISIBLE);
        DisplayUtils.loadImage(image, error.captchaImg);
    }
}
