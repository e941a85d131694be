package de.pritatia.ifi.mfchords;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeMap;

import net.sf.javaml.core.DefaultDataset;

import org.robolectric.Robolectric;

import de.pritatia.ifi.mfchords.utils.MFCRecognizer;

/**
 * Starts the app as a user does, in a fresh process, and touches the view on screen with fingers
 * that keep their pointer ids.
 */
public class AppDriver {

	/** The chords in the order Calibration shows them. */
	public static final String[] CHORDS = {"NF_index", "NF_middle", "NF_ring", "TI_middle", "TI_ring", "TI_pinky",
			"TP_index", "TP_middle", "TP_ring"};

	/** One hand posture per chord: three touches in the order they go down. */
	private static final float[][][] POSTURES = {
			{{150, 700}, {480, 330}, {320, 380}}, {{320, 380}, {640, 360}, {480, 330}}, {{480, 330}, {780, 450}, {640, 360}},
			{{150, 700}, {350, 400}, {520, 300}}, {{150, 700}, {350, 400}, {680, 350}}, {{150, 700}, {350, 400}, {820, 480}},
			{{150, 700}, {900, 650}, {350, 350}}, {{150, 700}, {900, 650}, {500, 300}}, {{150, 700}, {900, 650}, {680, 330}}};

	final MultiFingerChordActivity activity;
	/** The intent the activity started its service with. */
	final Intent started;
	final MFCRecognizer recognizer;
	private final TreeMap<Integer, PointF> fingers = new TreeMap<Integer, PointF>();
	private long downTime;

	public AppDriver() throws Exception {
		// Reset before the activity is built, so the activity and the service it starts see the
		// static state of a new process.
		newProcess();
		activity = Robolectric.buildActivity(MultiFingerChordActivity.class).setup().get();
		started = shadowOf(activity).getNextStartedService();
		// The service is built from the intent the activity sent, with flags 0 and start id 1.
		recognizer = Robolectric.buildService(MFCRecognizer.class, started).create().startCommand(0, 1).get();
	}

	/** Clears MFCRecognizer's static first instance and data set, as a new process of the app has them. */
	public static void newProcess() throws Exception {
		Field service = MFCRecognizer.class.getDeclaredField("mService");
		service.setAccessible(true);
		service.set(null, null);
		Field data = MFCRecognizer.class.getDeclaredField("normalizedData");
		data.setAccessible(true);
		data.set(null, new DefaultDataset());
	}

	public static boolean isTwoStep(int chord) {
		// Chords 3 to 8 (TI_ and TP_) put the third finger down later; 0 to 2 (NF_) put all three
		// down together.
		return chord >= 3;
	}

	/** The posture of a chord, moved a little each round. */
	public static PointF[] posture(int chord, int round) {
		PointF[] points = new PointF[3];
		for (int i = 0; i < 3; i++)
			points[i] = new PointF(POSTURES[chord][i][0] + 4 * round * i, POSTURES[chord][i][1] - 3 * round * i);
		return points;
	}

	void selectTab(int position) {
		ActionBar bar = activity.getActionBar();
		bar.selectTab(bar.getTabAt(position));
		// Runs the posted fragment transaction so the new tab's view is on screen before the
		// caller looks.
		shadowOf(activity.getMainLooper()).idle();
	}

	View screen() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Puts the chord's fingers down as ids 0, 1, 2, the third after 100 ms for a two-step chord. */
	void press(int chord, int round) throws InterruptedException {
		PointF[] points = posture(chord, round);
		down(0, points[0]);
		down(1, points[1]);
		if (isTwoStep(chord))
			Thread.sleep(120);
		down(2, points[2]);
	}

	/**
	 * Puts a chord down as ids 0, 1, 2, a fourth finger as id 3, lifts ids 0 and 1 and puts id 0
	 * down again, so ids 0, 2 and 3 are down at pointer indexes 0, 1 and 2. Returns where they are.
	 */
	HashSet<PointF> reuseFirstId() throws InterruptedException {
		// (900, 650) goes to id 3 and (500, 300) to the reused id 0.
		PointF[] points = posture(7, 0);
		press(1, 0);
		down(3, points[1]);
		up(0);
		up(1);
		down(0, points[2]);
		// A set, so order does not count; posture(1, 0)[2] is (480, 330), where id 2 stayed down.
		return new HashSet<PointF>(Arrays.asList(posture(1, 0)[2], points[1], points[2]));
	}

	void liftAll() {
		while (!fingers.isEmpty())
			up(fingers.lastKey());
	}

	/** The system cancels the gesture while the fingers are down. */
	void cancel() {
		// Every finger is still in the cancel event; they are then forgotten without any up
		// events.
		send(MotionEvent.ACTION_CANCEL, fingers.firstKey());
		fingers.clear();
	}

	void down(int id, PointF at) {
		// Added before sending, so the new finger is in its own event; up() sends first and
		// removes after, so a lifted finger is still in its event.
		fingers.put(id, at);
		if (fingers.size() == 1)
			downTime = SystemClock.uptimeMillis();
		send(fingers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, id);
	}

	void up(int id) {
		send(fingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, id);
		fingers.remove(id);
	}

	private void send(int action, int id) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.size()];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.size()];
		int index = 0, actionIndex = 0;
		// TreeMap keys come in ascending order, so pointer indexes follow ids: ids 0, 2 and 3 get
		// indexes 0, 1 and 2.
		for (Integer pointer : fingers.keySet()) {
			properties[index] = new MotionEvent.PointerProperties();
			properties[index].id = pointer;
			coords[index] = new MotionEvent.PointerCoords();
			coords[index].x = fingers.get(pointer).x;
			coords[index].y = fingers.get(pointer).y;
			// pointer is unboxed here, so values are compared, not Integer objects.
			if (pointer == id)
				actionIndex = index;
			index++;
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
				action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers.size(), properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0);
		screen().dispatchTouchEvent(event);
		// The event is returned to the pool after dispatch, so a receiver has to copy any event it
		// keeps.
		event.recycle();
	}
}
