package dialogs;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.data.UpdateLink;

import model.UpdateInfo;

import ru.torsalia.doggy.DialogClickHandler;
import ru.torsalia.doggy.MainActivity;
import ru.torsalia.doggy.R;

/**
 * Tells of a newer version; one button for each of its links ("direct" download, "page").
 */
public class UpdateDialog extends MaterialAlertDialogBuilder {

    /** DialogClickHandler's kind for an update link: its default branch. */
    public static final int LINK_KIND = 12;

    public UpdateDialog(MainActivity activity, UpdateInfo update) {
        super(activity);
        setTitle(activity.getString(R.string.update_available, update.versionName));
        for (UpdateLink link : update.links) {
            DialogClickHandler handler = new DialogClickHandler(LINK_KIND, link, activity);
            if ("direct".equals(link.type)) setPositiveButton(R.string.update_download, handler);
            else setNeutralButton(R.string.update_page, handler);
        }
        setNegativeButton(android.R.string.cancel, null);
    }
}
