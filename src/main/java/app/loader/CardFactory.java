/*
 * Builds the shared group card view and supplies a fixed card palette plus two reusable outline
 * providers. inflateCard needs an Activity context, because it casts the context to find the
 * activity's content view.
 */
package app.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ru.torsalia.doggy.R;

public abstract class CardFactory {
    /**
     * Variant 0 rounds corners by a tenth of the view width; variant 1 rounds by 2% of it and adds
     * an inset.
     */
    public static final RoundOutlineProvider roundOutline = new RoundOutlineProvider(0);
    public static final RoundOutlineProvider smallRoundOutline = new RoundOutlineProvider(1);

    public static CardView inflateCard(final Context context, int textResId) {
        // The content view only supplies layout params; with attachToRoot false, the caller must
        // add the returned card itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.card_group, ((Activity) context).findViewById(android.R.id.content), false);
        CardView card = (CardView) v;
        final int deviceVersion = Build.VERSION.SDK_INT;
        if (deviceVersion == 21 || deviceVersion == 22)
            card.setUseCompatPadding(true);
        final TextView headerText = card.findViewById(R.id.textCard);
        headerText.setText(textResId);
        return card;
    }

    public static int[] getCardColors(Context context) {
        // Five colors in a fixed order: black at index 0, then red, blue, green and lime from
        // resources.
        return new int[]{
                Color.BLACK,
                context.getResources().getColor(R.color.red_600),
                context.getResources().getColor(R.color.blue_a400),
                context.getResources().getColor(R.color.green_a400),
                context.getResources().getColor(R.color.lime_a400)
        };
    }
}
