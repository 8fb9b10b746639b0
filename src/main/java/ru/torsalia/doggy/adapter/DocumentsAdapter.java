/*
 * Shows a list of documents, each row with a title, a summary of size, extension and date, and a
 * thumbnail. Each bind first resets the reused row's image state, then fills the thumbnail from
 * one of three sources. The first source is the document's first preview photo, if it has any.
 * Otherwise it uses the first matching rule in the static fileTypes list, drawn as an icon on a
 * tinted background, and failing that the extension in upper case as text. Row clicks and long
 * clicks go to this adapter, and each bind gives the overflow button its own listener holding the
 * current position.
 */
package ru.torsalia.doggy.adapter;

import android.content.res.ColorStateList;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemListAdapter;
import app.adapter.MatchRule;
import app.loader.DisplayUtils;
import app.loader.FileExtensions;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import ru.torsalia.doggy.R;
import ru.torsalia.doggy.api.model.Document;

public final class DocumentsAdapter extends ItemListAdapter {
    /**
     * Ordered lookup table shared by every instance and filled once by the static block when the
     * class loads; onBindViewHolder takes the first rule that matches, so earlier entries win over
     * later ones.
     */
    public static final ArrayList<MatchRule> fileTypes = new ArrayList<MatchRule>();
    public final DateFormat dateFormat = DateFormat.getDateInstance();

    static {
        // Each rule gives an icon, a background color and a tint color, then either one keyword or
        // a keyword array plus a number that binding compares with the document type. Keywords
        // match as prefixes of the extension, so "xls" also covers "xlsx" and "py" covers "pyc".
        fileTypes.add(new MatchRule(R.drawable.ic_vector_android, R.color.green_50, R.color.green_400, "apk"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_lang_python, R.color.amber_50, R.color.amber_400, "py"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_file_pdf, R.color.red_50, R.color.red_400, "pdf"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_key_varian, R.color.teal_50, R.color.teal_400, "jks"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_file_powerpoint, R.color.red_50, R.color.red_400, "pptx"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_file_excel, R.color.green_50, R.color.green_500, "xls"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_file_file_delimited, R.color.green_50, R.color.green_500, "csv"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_book_account, R.color.indigo_50, R.color.indigo_400, "vcf"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_xml, R.color.brown_50, R.color.brown_400, "xml"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_font, R.color.deep_orange_50, R.color.deep_orange_400, "ttf"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_windows, R.color.light_blue_50, R.color.light_blue_400, "exe"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_apple, R.color.gray_100, R.color.gray_500, "dmg"));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_text_box, R.color.blue_50, R.color.blue_400, FileExtensions.TEXT, -1));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_code_braces, R.color.brown_50, R.color.brown_400, FileExtensions.CODE, -1));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_database, R.color.blue_gray_50, R.color.blue_gray_400, FileExtensions.DATABASE, -1));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_zip_box, R.color.purple_50, R.color.purple_400, FileExtensions.ARCHIVE, 2));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_outline_movie, R.color.pink_50, R.color.pink_400, FileExtensions.VIDEO, 6));
        fileTypes.add(new MatchRule(R.drawable.ic_vector_audiotrack, R.color.light_blue_50, R.color.light_blue_400, FileExtensions.AUDIO, 5));
        // With an empty keyword array this rule can match only through its number or its pattern.
        fileTypes.add(new MatchRule(R.drawable.ic_vector_outline_book, R.color.lime_50, R.color.lime_500, new String[0], 7));
    }

    public DocumentsAdapter(FragmentActivity context, List dataset) {
        super(context, dataset);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_doc, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new DocumentViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        DocumentViewHolder holder = (DocumentViewHolder) h;
        Document doc = (Document) getItem(position);
        String size = Formatter.formatFileSize(context, doc.size);
        // The date is in seconds; widening to long before multiplying by 1000 keeps a value such
        // as 1,700,000,000 from overflowing int on its way to milliseconds.
        String date = dateFormat.format(((long) doc.date) * 1000);
        holder.title.setText(doc.title);
        holder.summary.setText(String.format("%s \u2022 %s", size, date));
        // Joins size, extension and formatted date with a bullet, giving text such as "1.2 MB •
        // pdf • " followed by the date.
        holder.summary.setText(DisplayUtils.join(" \u2022 ", new String[]{size, doc.ext, date}));
        // Rows are recycled, so every image property a branch below may change is cleared first;
        // otherwise a row could keep a previous document's tint, scale type or text label.
        holder.image.setImageDrawable(null);
        holder.image.setImageTintList(null);
        holder.image.setBackgroundTintList(null);
        holder.image.setScaleType(ImageView.ScaleType.CENTER);
        holder.imageText.setVisibility(View.GONE);
        if (doc.photo_sizes != null && !doc.photo_sizes.isEmpty()) {
            // Photos are cropped to fill the view, while icons keep the CENTER scale set by the
            // reset.
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DisplayUtils.loadImage(holder.image, doc.photo_sizes.get(0).src);
        } else {
            MatchRule rule = null;
            // A rule matches by extension prefix, by document type or by its pattern
            for (MatchRule fileType : fileTypes) {
                boolean found = false;
                for (String keyword : fileType.keywords) {
                    if (doc.ext.startsWith(keyword)) {
                        found = true;
                        break;
                    }
                }
                // A rule is taken when a keyword prefix matched, when the document type equals the
                // rule's number, or when the rule has a pattern that finds a match in the
                // extension. For an extension "xlsx", the "xls" rule is reached before any array
                // rule and is chosen.
                if (found || (doc.type == fileType.index || (fileType.pattern != null && fileType.pattern.matcher(doc.ext).find()))) {
                    rule = fileType;
                    break;
                }
            }
            if (rule != null) {
                holder.image.setImageResource(rule.icon);
                holder.image.setBackgroundTintList(ColorStateList.valueOf(rule.background));
                holder.image.setImageTintList(ColorStateList.valueOf(rule.tint));
            } else {
                // No rule matched, so the extension itself stands in for an icon; an extension
                // "abc" that no rule takes shows as "ABC".
                holder.imageText.setVisibility(View.VISIBLE);
                holder.imageText.setText(doc.ext.toUpperCase());
            }
        }
        // A new listener is built on each bind so that it carries this holder and the current
        // position.
        holder.overflow.setOnClickListener(new OverflowClickListener(this, holder, position, 1));
    }
}
