/*
 * Binds the four views of a link row (image, title, description and arrow) to the holder's fields
 * by resource id.
 */
package ru.torsalia.doggy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.torsalia.doggy.R;

public class LinkViewHolder_ViewBinding implements Unbinder {

    public LinkViewHolder_ViewBinding(LinkViewHolder target, View source) {
        // findRequiredView throws when the id is absent from the row layout, and castView throws
        // when the view is not the expected type; the quoted field name appears in those error
        // messages.
        target.image = (ImageView) Utils.castView(Utils.findRequiredView(source, R.id.link_image,
                "field 'image'"), R.id.link_image,
                "field 'image'",
                ImageView.class);
        target.title = (TextView) Utils.castView(Utils.findRequiredView(source, R.id.link_title,
                "field 'title'"), R.id.link_title,
                "field 'title'", TextView.class);
        target.description = (TextView) Utils.castView(Utils.findRequiredView(source, R.id.link_description,
                "field 'description'"), R.id.link_description,
                "field 'description'", TextView.class);
        target.arrow = (ImageView) Utils.castView(Utils.findRequiredView(source, R.id.link_arrow,
                "field 'arrow'"), R.id.link_arrow,
                "field 'arrow'", ImageView.class);
    }

    /** The holder keeps its views for its whole life, so there is nothing to release. */
    @Override
    public void unbind() {
    }
}
