// Stand-in for CodeView-Android's io.github.kbiakov.codeview.CodeView (com.github.kbiakov:CodeView-Android,
// which no registry here serves): just the members the app calls. It shows the code of its
// Options in a monospace font on the theme's background, without syntax highlighting.
package io.github.kbiakov.codeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import io.github.kbiakov.codeview.adapters.Options;
import io.github.kbiakov.codeview.highlight.ColorThemeData;

public class CodeView extends HorizontalScrollView {
    private final TextView text;
    private Options options;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTypeface(Typeface.MONOSPACE);
        addView(text);
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
        ColorThemeData theme = options.getTheme();
        setBackgroundColor(theme.getBgContent());
        text.setTextColor(theme.getSyntaxColors().getPlain());
        text.setText(options.getCode());
    }
}
