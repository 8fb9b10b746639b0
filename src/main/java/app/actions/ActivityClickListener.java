/*
 * Routes debounced clicks to a login or main screen handler, chosen by the kind fixed at
 * construction. Kinds 0 and 1 cast the target to LoginActivity, and any other kind casts it to
 * MainActivity, so each kind must be paired with a target of the matching class.
 */
package app.actions;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import ru.torsalia.doggy.LoginActivity;
import ru.torsalia.doggy.MainActivity;

public final class ActivityClickListener extends DebouncingOnClickListener {
    public final BaseActivity target;
    public final Unbinder unbinder;
    public final int kind;

    public ActivityClickListener(Unbinder unbinder, BaseActivity target, int kind) {
        this.kind = kind;
        this.unbinder = unbinder;
        this.target = target;
    }

    @Override
    public final void doClick(View v) {
        int i = kind;
        BaseActivity baseActivity = target;
        // A kind of 0 or 1 with a MainActivity target, or any other kind with a LoginActivity
        // target, fails here with ClassCastException.
        switch (i) {
            case 0: {
                ((LoginActivity) baseActivity).onAuthClick(v);
                break;
            }
            case 1: {
                ((LoginActivity) baseActivity).submit();
                break;
            }
            default: {
                ((MainActivity) baseActivity).onClick(v);
            }
        }
    }
}
