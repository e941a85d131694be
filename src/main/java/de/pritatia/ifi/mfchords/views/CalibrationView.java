/*
 * Runs a calibration session: it shows one chord instruction image at a time, and each time a
 * third finger lands it has the MFCRecognizer singleton process the three touch positions and
 * stores them as a training sample labelled with the shown instruction. After three full passes
 * over the images the recognizer builds its classifier and writes the calibration out, and the
 * view swaps the image for a ready message. From then on each three-finger touch is classified
 * instead, and the predicted instruction image is displayed. onTouchEvent tracks active pointer
 * ids, drives the sampling and calls showNextInstruction to advance.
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
import android.support.v4.view.MotionEventCompat;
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
import de.pritatia.ifi.mfchords.utils.MFCRecognizer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CalibrationView extends LinearLayout{

	@SuppressLint("UseSparseArrays")
	private MotionEvent motionEvent;

	/**
	 * Chord name to instruction image; a LinkedHashMap keeps insertion order, so drawablePointer
	 * can index the values in the order they were put.
	 */
	LinkedHashMap<String, Drawable> instructions;
	private int drawablePointer;
	private int repetition;

	private Drawable instruction;
	private String currentInstruction;

	private PointF first ;
	private PointF sec ;
	private PointF third ;

	private Drawable nf_index;
	private Drawable nf_middle;
	private Drawable nf_ring;

	private Drawable ti_middle;
	private Drawable ti_ring;
	private Drawable ti_pinky;

	private Drawable tp_index;
	private Drawable tp_middle;
	private Drawable tp_ring;

	private Paint touchFeedbackPaint;
	private Paint textPaint;

	/*
	 * workaround to distinguish, whether the third finger wanted or the first
	 * is just too slow
	 */
	private long twoFingersDownStamp;
	private MFCRecognizer recognizer;
	/**
	 * Ids of the pointers currently down; its size tells which finger of a chord has just landed.
	 */
	private ArrayList<Integer> pointer;
	
	private RelativeLayout rl;
	private ImageView instructionImage;
	private TextView readyMsg;

	@SuppressLint("NewApi")
	public CalibrationView(Context context) {
		super(context);

		Log.v("myDebugTag","calib view created");

		// A LinearLayout skips onDraw by default; without this the white background would never be
		// painted.
		setWillNotDraw(false);

		pointer= new ArrayList<Integer>();
		first = new PointF();
		sec = new PointF();
		third = new PointF();
		instructions  = new LinkedHashMap<String, Drawable>();
		drawablePointer = 0; 
		repetition = 3; 
		twoFingersDownStamp = 0l;
		recognizer = MFCRecognizer.getRecognizer(); 
		motionEvent = null;
		touchFeedbackPaint = new Paint();

		touchFeedbackPaint.setColor(Color.CYAN);
		touchFeedbackPaint.setStyle(Paint.Style.FILL);
		touchFeedbackPaint.setStrokeWidth(15);

		nf_index = getContext().getResources().getDrawable(R.drawable.nf_index);
		instructions.put(Constants.NF_INDEX,nf_index);
		nf_middle = getContext().getResources().getDrawable(R.drawable.nf_middle);
		instructions.put(Constants.NF_MIDDLE,nf_middle);
		nf_ring = getContext().getResources().getDrawable(R.drawable.nf_ring);
		instructions.put(Constants.NF_RING,nf_ring);

		ti_middle = getContext().getResources().getDrawable(R.drawable.ti_middle);
		instructions.put(Constants.TI_MIDDLE,ti_middle);
		ti_ring = getContext().getResources().getDrawable(R.drawable.ti_ring);
		instructions.put(Constants.TI_RING,ti_ring);
		ti_pinky = getContext().getResources().getDrawable(R.drawable.ti_pinky);
		instructions.put(Constants.TI_PINKY,ti_pinky);

		tp_index = getContext().getResources().getDrawable(R.drawable.tp_index);
		instructions.put(Constants.TP_INDEX,tp_index);
		tp_middle = getContext().getResources().getDrawable(R.drawable.tp_middle);
		instructions.put(Constants.TP_MIDDLE,tp_middle);
		tp_ring = getContext().getResources().getDrawable(R.drawable.tp_ring);
		instructions.put(Constants.TP_RING,tp_ring);

		textPaint = new Paint();
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(30);
		textPaint.setStyle(Paint.Style.FILL);
		
		LayoutInflater li = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
       rl = (RelativeLayout) li.inflate(R.layout.calib_layout, null);
        
        instructionImage= (ImageView)rl.findViewById(R.id.instruction);
        readyMsg= (TextView)rl.findViewById(R.id.finished);
        readyMsg.setVisibility(View.INVISIBLE);
			
		showNextInstruction();
		
		addView(rl);
		invalidate();
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
			getChildAt(i).bringToFront();
		}
		
	}

	 @Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		 // onDraw runs before the children are drawn, so the inflated layout appears on top of
		 // this white fill.
		 canvas.drawColor(Color.WHITE);
		
	}

	/**
	 * If the map holds nine images, calls 1 to 9 (the first from the constructor) show them in
	 * order, and the tenth ends the pass, decrements repetition and shows the first image again.
	 * When the third pass ends, repetition reaches 0, the classifier is built and saved, and the
	 * ready message replaces the image. Later calls only invalidate because repetition stays 0.
	 */
	private void showNextInstruction() {
		if(drawablePointer == instructions.size()){
			repetition--;
			drawablePointer = 0;
			if(repetition == 0){

				MFCRecognizer.getRecognizer().createClassifier();
				instructionImage.setVisibility(View.INVISIBLE);
				readyMsg.setVisibility(View.VISIBLE);
				MFCRecognizer.getRecognizer().writeCalibToFile();
				invalidate();
				return;
			}
		}
		if(drawablePointer < instructions.size() && repetition>0){
			instruction = new ArrayList<Drawable>(instructions.values()).get(drawablePointer);
			
			instructionImage.setImageDrawable(instruction);
			currentInstruction=getKeyForInstruction();

			drawablePointer++;


		}

		invalidate();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		motionEvent = event;

		int action = MotionEventCompat.getActionMasked(event);
		int index = MotionEventCompat.getActionIndex(event);
		int pointerID = MotionEventCompat.getPointerId(event, index);

		// Every event records the id of its acting pointer; ACTION_DOWN has no case of its own
		// below, so this line is what registers the first finger.
		if(!pointer.contains(pointerID)) pointer.add(pointerID);

		switch (action) {

		case MotionEvent.ACTION_POINTER_DOWN: 
			if(pointer.size() == 2){
				twoFingersDownStamp  = System.currentTimeMillis();
			}

			else if(pointer.size() == 3){
				ArrayList<PointF> pointerList= new ArrayList<PointF>();


				for(Integer i: pointer){
					// MotionEventCompat.getX and getY take a pointer index, while the list holds
					// pointer ids, so each id is turned into its index first.
					int pointerIndex = MotionEventCompat.findPointerIndex(event, i);
					PointF p = new PointF(MotionEventCompat.getX(event, pointerIndex),MotionEventCompat.getY(event, pointerIndex));
					pointerList.add(p);
				}	

				/*
				 * between down- delays weird stuff can happen, e.g. when doing only
				 * two fingers, the a third one comes within some ms
				 */
				boolean isTwoStepPosture = true;
				// A third finger arriving within 100 ms of the second is treated as part of one
				// simultaneous posture, so isTwoStepPosture becomes false. Example: second finger
				// at t=1000, third at t=1050 gives 50 < 100, so false; at t=1200 it would stay
				// true.
				if(System.currentTimeMillis() - twoFingersDownStamp < 100) isTwoStepPosture = false;


				if(!MFCRecognizer.getRecognizer().isClassifierBuilt()){
					MFCRecognizer.getRecognizer().feedClassifier(
										MFCRecognizer.getRecognizer().processPoints(pointerList,
																				isTwoStepPosture), currentInstruction);
				}

				else{
					String predicted = MFCRecognizer.getRecognizer().getClassifiedMFC(
															MFCRecognizer.getRecognizer().processPoints(pointerList,
																									isTwoStepPosture));		
					
					Log.v("myDebugTag", "predicted "+predicted);
					instructionImage.setVisibility(View.VISIBLE);
					readyMsg.setVisibility(View.INVISIBLE);
					Drawable d = instructions.get(predicted);
					 if(d!=null){
						 instructionImage.setImageDrawable(d);
					 }
					
				}
				showNextInstruction();
			}
			invalidate();

			break;

		case MotionEvent.ACTION_POINTER_UP:
			// The id is boxed so remove drops that value rather than the element at that list
			// position.
			if(pointer.contains(pointerID))pointer.remove((Integer)pointerID);

			break;

		case MotionEvent.ACTION_UP:
			if(pointer.contains(pointerID))pointer.remove((Integer)pointerID);
			invalidate();

			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops every tracked pointer, so the next chord starts counting
			// from zero.
			pointer.clear();
			break;

		default:
			break;
			
		}
		return true;
	}
	
	
	/**
	 * Reverse lookup of the key whose image equals the current instruction: returns null if none
	 * matches, and the first key in insertion order if several do.
	 */
	private String getKeyForInstruction(){
		String k = null;
		for(String s: instructions.keySet()){
			if(instructions.get(s).equals(instruction)){
				k=s;
				break;				
			}

		}
		return k;

	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

}
