/*
 * Library code, not the app's: the body of AppCompatDelegateImpl.setSupportActionBar, which R8
 * inlined into BaseActivity.setContentView in the first commit. BaseActivity now calls
 * setSupportActionBar; this copy stays out of the build.
 */
package app.actions;

final class BaseActivityLibraryParts {
	void setContentView() {
			e.b0_2 delegate = (e.b0_2) K();
			if (delegate.c instanceof Activity) {
				delegate.y();
				e.c_2 actionBar = delegate.h;
				if (actionBar instanceof e.m0_2) {
					// A window-provided action bar and a toolbar cannot both serve as the action
					// bar.
					throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
				}
				delegate.i = null;
				if (actionBar != null) {
					actionBar.v();
				}
				Object host = delegate.c;
				e.i0_2 toolbarActionBar = new e.i0_2(toolbar,
						host instanceof Activity ? ((Activity) host).getTitle() : delegate.j, delegate.f);
				delegate.h = toolbarActionBar;
				delegate.e_3.setCallback(toolbarActionBar.d);
				delegate.b();
			}
	}
}
