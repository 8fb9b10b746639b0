package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import ru.torsalia.doggy.R;

/**
 * The one-field input dialog with its views (dialog_input): the field, its layout (for errors) and
 * an image. app.dialog.InputDialog is this dialog; IgnoreListTextWatcher takes it under this name.
 */
public class InputDialogBinding extends MaterialAlertDialogBuilder {

    public final EditText input;
    public final TextInputLayout inputLayout;
    public final ImageView image;

    public InputDialogBinding(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        input = view.findViewById(R.id.input);
        inputLayout = view.findViewById(R.id.input_layout);
        image = view.findViewById(R.id.image);
        setView(view);
    }
}
