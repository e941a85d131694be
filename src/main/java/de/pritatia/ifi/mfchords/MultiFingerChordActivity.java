/*
 * Main screen. It starts the MFCRecognizer service, then puts the action bar into tab mode with
 * two tabs, Calibration and Demo. Each tab's MyTabsListener is given the fragment class to show,
 * CalibFragment or DemoFragment, together with a tag.
 */
package de.pritatia.ifi.mfchords;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import de.pritatia.ifi.mfchords.utils.MFCRecognizer;

public class MultiFingerChordActivity extends Activity {
    
    
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        
        Intent intent = new Intent(this, MFCRecognizer.class);
        startService(intent);
        // Tab navigation needs an action bar here, and getActionBar returns null when the
        // activity's theme has none.
        ActionBar actionBar = this.getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(false);
        
        ActionBar.Tab tab = actionBar.newTab()
        		.setText(R.string.Calibration)
        		.setTabListener(new MyTabsListener<CalibFragment>(this, "Calibration", CalibFragment.class));
        actionBar.addTab(tab);
        tab = actionBar.newTab()
        		.setText(R.string.Demo)
        		.setTabListener(new MyTabsListener<DemoFragment>(this, "Demo", DemoFragment.class));
        actionBar.addTab(tab);

    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.multi_finger_chord, menu);
        return true;
    }
    
}
