package de.pritatia.ifi.mfchords;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Shows the fragment of class T in the activity's content while its tab is selected. The fragment
 * is created once, tagged with the given tag, then detached and attached again as the tab changes.
 */
@TargetApi(11)
public class MyTabsListener<T extends Fragment> implements ActionBar.TabListener {

	private final Activity activity;
	private final String tag;
	private final Class<T> fragmentClass;
	private Fragment fragment;

	public MyTabsListener(Activity activity, String tag, Class<T> fragmentClass) {
		this.activity = activity;
		this.tag = tag;
		this.fragmentClass = fragmentClass;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The fragment is created only on first selection and added to the activity's content;
		// later selections attach the same instance again, so it lives as long as this listener.
		if (fragment == null) {
			fragment = Fragment.instantiate(activity, fragmentClass.getName());
			ft.add(android.R.id.content, fragment, tag);
		}
		else
			ft.attach(fragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Nothing to detach if this tab was never selected.
		if (fragment != null)
			ft.detach(fragment);
	}

	/**
	 * Reselecting leaves the shown fragment as it is.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
