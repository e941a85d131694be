/*
 * Live demo of chord recognition: it registers itself as a listener of the MFCRecognizer
 * singleton, loads the stored calibration, turns on feedforward and passes every touch event
 * straight to the recognizer. Drawing reads the recognizer's hand model, painting blue circles at
 * measured finger positions and cyan circles at predicted ones. The listener callbacks show the
 * image of a recognized chord and the name of a tapped finger, and hide them on release.
 */
package de.pritatia.ifi.mfchords.views;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.pritatia.ifi.mfchords.R;
import de.pritatia.ifi.mfchords.utils.Constants;
import de.pritatia.ifi.mfchords.utils.Finger;
import de.pritatia.ifi.mfchords.utils.MFCListener;
import de.pritatia.ifi.mfchords.utils.MFCRecognizer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DemoView extends LinearLayout implements MFCListener{

	private Drawable nf_index;
	private Drawable nf_middle;
	private Drawable nf_ring;

	private Drawable ti_middle;
	private Drawable ti_ring;
	private Drawable ti_pinky;

	private Drawable tp_index;
	private Drawable tp_middle;
	private Drawable tp_ring;

	private Drawable prediction;

	private Paint touchFeedbackPaint;
	private Paint pTouchFeedbackPaint;

	private ArrayList<PointF> points;

	/**
	 * Chord name to image, used to turn the name passed to the callbacks into a picture.
	 */
	LinkedHashMap<String, Drawable> predictions;
	
	private RelativeLayout rl;
    private ImageView predictionImage;
    private TextView fingerTxt;

	@SuppressLint("NewApi")
	public DemoView(Context context) {
		super(context);

		// Needed so this LinearLayout calls onDraw, where the background and finger circles are
		// painted.
		setWillNotDraw(false);
		points = new ArrayList<PointF>();
		predictions = new LinkedHashMap<String, Drawable>();

		MFCRecognizer mfcr = MFCRecognizer.getRecognizer();
		mfcr.addMFCListener(this);
		mfcr.readInCalibration();
		mfcr.wantFeedforward(true);
		
		touchFeedbackPaint = new Paint();

		touchFeedbackPaint.setColor(Color.BLUE);
		touchFeedbackPaint.setStyle(Paint.Style.FILL);
		touchFeedbackPaint.setStrokeWidth(15);
		
		pTouchFeedbackPaint = new Paint();

		pTouchFeedbackPaint.setColor(Color.CYAN);
		pTouchFeedbackPaint.setStyle(Paint.Style.FILL);
		pTouchFeedbackPaint.setStrokeWidth(15);
		
		
		nf_index = getContext().getResources().getDrawable(R.drawable.nf_index);
		predictions.put(Constants.NF_INDEX,nf_index);
		nf_middle = getContext().getResources().getDrawable(R.drawable.nf_middle);
		predictions.put(Constants.NF_MIDDLE,nf_middle);
		nf_ring = getContext().getResources().getDrawable(R.drawable.nf_ring);
		predictions.put(Constants.NF_RING,nf_ring);

		ti_middle = getContext().getResources().getDrawable(R.drawable.ti_middle);
		predictions.put(Constants.TI_MIDDLE,ti_middle);
		ti_ring = getContext().getResources().getDrawable(R.drawable.ti_ring);
		predictions.put(Constants.TI_RING,ti_ring);
		ti_pinky = getContext().getResources().getDrawable(R.drawable.ti_pinky);
		predictions.put(Constants.TI_PINKY,ti_pinky);

		tp_index = getContext().getResources().getDrawable(R.drawable.tp_index);
		predictions.put(Constants.TP_INDEX,tp_index);
		tp_middle = getContext().getResources().getDrawable(R.drawable.tp_middle);
		predictions.put(Constants.TP_MIDDLE,tp_middle);
		tp_ring = getContext().getResources().getDrawable(R.drawable.tp_ring);
		predictions.put(Constants.TP_RING,tp_ring);

		
		
		
		LayoutInflater li = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
       rl = (RelativeLayout) li.inflate(R.layout.demo_layout, null);
        
       predictionImage= (ImageView)rl.findViewById(R.id.instruction);
       fingerTxt= (TextView)rl.findViewById(R.id.finger);
       fingerTxt.setText("");
        
		addView(rl);
		invalidate();
	}
	
	@Override 
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	 @Override 
	 protected void onDraw(Canvas canvas) {
		 super.onDraw(canvas);

		 canvas.drawColor(Color.WHITE);
		
		 // Circles have a radius of 50 px; the predicted ones are drawn in a second loop so they
		 // lie over the measured ones, and fingers that are null or have no position are skipped.
		 for(Finger f : MFCRecognizer.getRecognizer().getHandModel().allFingers){
			 if(f!=null && f.isPositionSet())
				 canvas.drawCircle(f.position.x, f.position.y, 50, touchFeedbackPaint);
		 }
		 for(Finger f : MFCRecognizer.getRecognizer().getHandModel().allFingers){
			 if(f!=null && f.isPredictedPositionSet())
				 canvas.drawCircle(f.getPredictedPosition().x, f.getPredictedPosition().y, 50, pTouchFeedbackPaint);
		 }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The recognizer updates its hand model from the event and may call the listener methods
		// below; invalidate then repaints the circles, and returning true keeps this view
		// receiving the rest of the gesture.
		MFCRecognizer.getRecognizer().onTouchEvent(event);
		 invalidate();
		return true;
	}

	@Override
	public void MFCRecognized(String mfc) {
		Log.v("myDebugTag", "detected "+mfc);
		// A name missing from predictions gives a null drawable, which clears the image.
		predictionImage.setImageDrawable(predictions.get(mfc));
		predictionImage.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void MFCReleased() {
		fingerTxt.setVisibility(View.INVISIBLE);
		predictionImage.setVisibility(View.INVISIBLE);	
	}

	@Override
	public void MFCFingerReleased(String f) {
		Log.v("myDebugTag", "releasing finger "+f);
		Log.v("myDebugTag", "this fingerTxt  "+fingerTxt.getText());
		// Hides the finger text only when the released finger is the one last shown by
		// MFCTapRecognized.
		if(f.equals(fingerTxt.getText()))
			fingerTxt.setVisibility(View.INVISIBLE);			
	}

	@Override
	public void MFCTapRecognized(String mfc,String tap) {
		Log.v("myDebugTag", "detected "+mfc);
		predictionImage.setImageDrawable(predictions.get(mfc));
		predictionImage.setVisibility(View.VISIBLE);
		Log.v("myDebugTag", "detected tap "+tap);
		// This text is what MFCFingerReleased later compares against.
		fingerTxt.setText(tap);
		fingerTxt.setVisibility(View.VISIBLE);
	}

}
