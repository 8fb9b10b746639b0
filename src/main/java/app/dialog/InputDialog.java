package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import app.api.ApiException;
import app.loader.DisplayUtils;

import ru.torsalia.doggy.R;

/**
 * A dialog with one text field: a word, a code, a token, or the answer to a captcha, whose image
 * it then shows.
 */
public class InputDialog extends MaterialAlertDialogBuilder {

    public final EditText input;
    public final TextInputLayout inputLayout;
    public final ImageView image;

    public InputDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        input = view.findViewById(R.id.input);
        inputLayout = view.findViewById(R.id.input_layout);
        image = view.findViewById(R.id.image);
        setView(view);
    }

    /** The captcha prompt of an error that asks for one. */
    public InputDialog(Context context, ApiException error) {
        this(context);
        inputLayout.setHint(context.getString(R.string.captcha));
        image.setVisibility(View.VISIBLE);
        DisplayUtils.loadImage(image, error.captchaImg);
    }
}
