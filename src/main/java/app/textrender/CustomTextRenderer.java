/*
 * Renderer that hands its context and options to HighlightRequest and then rejects null options;
 * the check runs only after the superclass constructor has already received them.
 */
package app.textrender;

import android.content.Context;

import util.Checks;

public final class CustomTextRenderer extends HighlightRequest {
    public CustomTextRenderer(Context context, RenderOptions renderOptions) {
        super(context, renderOptions);
        Checks.checkNotNullParameter("options", renderOptions);
    }
}
