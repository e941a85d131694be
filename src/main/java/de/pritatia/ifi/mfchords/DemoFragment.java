/*
 * Fragment whose whole content is a new DemoView built on the hosting activity each time the view
 * is requested; the inflater, container and saved state go unused.
 */
package de.pritatia.ifi.mfchords;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.pritatia.ifi.mfchords.views.DemoView;

@TargetApi(11)
public class DemoFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new DemoView(getActivity());
	}
}
