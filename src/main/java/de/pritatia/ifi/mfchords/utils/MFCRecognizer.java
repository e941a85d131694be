/*
 * Turns multi-finger touches into chord names. onTouchEvent tracks which fingers are down. When a
 * third finger lands, it picks a chord basis from the first two touches and their timing, orders
 * the three points by x, gets relative measurements from handModel and classifies them with a
 * three-nearest-neighbour model. Results, fourth-finger taps, single-finger releases and the final
 * lift-off go to every registered MFCListener. Training rows come from feedClassifier or the
 * calibration file and share one static dataset. writeCalibToFile saves the fed rows in the same
 * semicolon format that Load reads.
 */
package de.pritatia.ifi.mfchords.utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import net.sf.javaml.classification.KNearestNeighbors;
import net.sf.javaml.core.Dataset;
import net.sf.javaml.core.DefaultDataset;
import net.sf.javaml.core.DenseInstance;
import net.sf.javaml.core.Instance;

public class MFCRecognizer extends Service{
	static final Charset ENCODING = Charset.defaultCharset();
	
	/* two step postures start */
	public static String ThreeNFIndex = "ThreeNFIndex";
	public static String ThreeNFMiddle = "ThreeNFMiddle";
	public static String ThreeNFRing = "ThreeNFRing";

	public static String ThreeCTPMiddle = "ThreeCTPMiddle";
	public static String ThreeCTPIndex = "ThreeCTPIndex";
	public static String ThreeCTPRing = "ThreeCTPRing";
	
	public static String ThreeCTIMiddle = "ThreeCTIMiddle";
	public static String ThreeCTIRing = "ThreeCTIRing";
	public static String ThreeCTIPinky = "ThreeCTIPinky";

	/* two step postures end */
	
	public static String PostureNone = "no posture recognized";

	
	/*************************************************************/
	//singleton and service
	private static MFCRecognizer mService = null;
	
	/**
	 * Returns the instance stored by the first onCreate, so it is null until the service has been
	 * created; an instance built any other way is never returned here.
	 */
	public static MFCRecognizer getRecognizer(){
		return mService;
	}
	
	
	/*************************************************************/
	public void addMFCListener(MFCListener toAdd) {
        listeners.add(toAdd);
    }
	
	/**
	 * Prints a message and hands the name to each listener in registration order; onTouchEvent
	 * loops over the listeners itself rather than calling this.
	 */
	public void MFCrecognized(String mfc){
			System.out.println("posture was recognized");
		 	for (MFCListener hl : listeners)
		 		hl.MFCRecognized(mfc);
	}
	


	/********************************************************************************************* 
	 * normalized calibration data
	 */ 
	private static Dataset normalizedData = new DefaultDataset();
	private String filename;
	/*************************************************************/

	//finger data
	private ArrayList<Integer> pointer = new ArrayList<Integer>();
	private double meanTPdist = 669.69;
	private double meanTIdist = 402.58;
	
	//classification stuff
	private boolean ClassifierBuilt = false;
	/**
	 * Set through wantFeedforward; when true, the second finger going down already runs
	 * processFeedforward on the two touches.
	 */
	private boolean feedForward = false;
	
	//store the hand for prediction
	private ArrayList<RelativeMeasurement> rmMeasurements = new ArrayList<RelativeMeasurement>(); 
	
	List<MFCListener> listeners = new ArrayList<MFCListener>();

	//working values
	public HashMap<String, PointF> points = new HashMap<String, PointF>();
	
	/**
	 * Built on normalizedData by createClassifier or readInCalibration, and readInCalibration
	 * swaps in a fresh instance before building.
	 */
	private KNearestNeighbors knn;
	
	public HandModel handModel = new HandModel();
	
	
	/*************************************************************/
	private long twoFingersDownStamp = 0;

	public MFCRecognizer(){
		super();
		knn = new KNearestNeighbors(3);
	}
	
	public void wantFeedforward(boolean isToDo){
		feedForward = isToDo;
	}
	
	@Override
	public void onCreate() {
		Log.v("myDebugTag", "MFCRecognizer created");
		
		// Only the first created instance becomes the singleton; a later onCreate leaves mService
		// pointing at the earlier one.
		if(mService == null)
			mService = this;
		
       	
	}

	/* picks the chord basis from the first two touches */
	public void preProcess(ArrayList<PointF> pointers, boolean isTwoStepPosture){
		// pointers is in arrival order, so get(0) and get(1) are the first two fingers down.
		// Example: touches at (100,500) and (800,600) differ by 700 horizontally and 100
		// vertically, pass both thresholds and give ChordBasis_TP; at (300,500) and (600,600) the
		// 300 gap fails and gives ChordBasis_TI. At least two points are needed when
		// isTwoStepPosture is true.
		if(isTwoStepPosture){
			PointF basis_finger_one = new PointF(pointers.get(0).x,pointers.get(0).y);
			PointF basis_finger_two = new PointF(pointers.get(1).x,pointers.get(1).y);
			Log.v("myDebugTag","horizontal diff " + Math.abs(basis_finger_one.x - basis_finger_two.x) + " vert diff " + Math.abs(basis_finger_one.y - basis_finger_two.y));
			if(Math.abs(basis_finger_one.x - basis_finger_two.x) > 600 && Math.abs(basis_finger_one.y - basis_finger_two.y) < 400) // two steps Ctp <> Ctp, Nf rocker 
				handModel.chordBasis = Constants.ChordBasis_TP;
			else // two steps CT <> CT
				handModel.chordBasis = Constants.ChordBasis_TI;
		}
		else
			handModel.chordBasis = Constants.ChordBasis_NF;
	} 
	
	//after each triggering
	public void resetHandModel(){
		handModel.reset();
	}
	
	//comparator for touch points
	class PointCompare implements Comparator<PointF>{

		@Override
		public int compare(PointF lhs, PointF rhs) {
	       // Orders by x ascending; equal x returns 0, and because Collections.sort is stable such
	       // ties keep their arrival order.
	       return lhs.x < rhs.x ? -1 : (lhs.x > rhs.x) ? 1 : 0;
	    
		}  
	} 
	
	private ArrayList<PointF> orderTouches(ArrayList<PointF> points){
		// Sorts a copy, leaving the caller's list in arrival order.
		ArrayList<PointF> sorted = new ArrayList<PointF>(points);
		Collections.sort(sorted,new PointCompare());
		return sorted;
	}
	
	//only useful at the first step
	public void processFeedforward(ArrayList<PointF> pointers){
		// Always treated as two-step because only two fingers are down, so the basis depends only
		// on their spacing.
		preProcess ( pointers ,  true);
		
		ArrayList<PointF> orderedTouches = orderTouches(pointers);
		handModel.setBasis(orderedTouches);

		handModel.predictFingerPositions();
	}
	
	public RelativeMeasurement processPoints(ArrayList<PointF> pointers, boolean isTwoStepPosture){
		// The basis is chosen from the unsorted list first because preProcess relies on arrival
		// order, not position.
		preProcess( pointers , isTwoStepPosture);
		for(PointF pf:pointers)
			Log.v("myDebugTag","be " + pf.x + " " + pf.y);

		// From here on indices mean left-to-right position, 0 leftmost and 2 rightmost; the get(2)
		// calls require at least three points.
		ArrayList<PointF> orderedTouches = orderTouches(pointers);

		Log.v("myDebugTag","p1 " + orderedTouches.get(0).x + " " + orderedTouches.get(0).y);
		Log.v("myDebugTag", "p2 " + orderedTouches.get(1).x + " " + orderedTouches.get(1).y);
		Log.v("myDebugTag", "p3 " + orderedTouches.get(2).x + " " + orderedTouches.get(2).y);	
		
		RelativeMeasurement relativeMeasures;
		Log.v("myDebugTag","IS " +  handModel.chordBasis);
		// The argument order depends on the basis: TP and NF pass leftmost, rightmost, middle,
		// while TI passes middle, leftmost, rightmost. Example: sorted x values 100, 400, 700 go
		// in as 100, 700, 400 under TP and as 400, 100, 700 under TI.
		if(handModel.chordBasis.equals(Constants.ChordBasis_TP) || handModel.chordBasis.equals(Constants.ChordBasis_NF))
			relativeMeasures = handModel.GetRelativeMeasurements(orderedTouches.get(0),orderedTouches.get(2),orderedTouches.get(1));
		else
			relativeMeasures = handModel.GetRelativeMeasurements(orderedTouches.get(1),orderedTouches.get(0),orderedTouches.get(2));

		return relativeMeasures;
	}
	
	/**
	 * Linear scan returning every stored measurement whose ID equals key; a null key matches
	 * nothing and yields an empty list. It is called only to log the training rows of the
	 * predicted chord.
	 */
	private ArrayList<RelativeMeasurement> getRMForKey(String key){
		ArrayList<RelativeMeasurement> result = new ArrayList<RelativeMeasurement>();
		for(RelativeMeasurement rm:rmMeasurements )
			if ( rm.getID().equals(key))
					result.add(rm);
		return result;
	}
	

	/**
	 * Always returns true. The size of pointer selects what a newly landed finger means: the
	 * second starts the timing and the optional feedforward, the third triggers classification,
	 * and the fourth is tested as a tap on a finger of the hand model.
	 */
	public boolean onTouchEvent(MotionEvent event) {
       
        // Get the pointer ID. Always 0 for single touch. For multi-touch, this ID is linked to 
        // the MotionEvent that is being processed.
        int action = MotionEventCompat.getActionMasked(event);
        int index = MotionEventCompat.getActionIndex(event);
        int pointerID = MotionEventCompat.getPointerId(event, index); 
        
        
        // Every event, including moves and lifts, registers its pointer ID if new, so the list
        // keeps IDs in the order they first appeared; the two up cases remove the ID again right
        // after.
        if(!pointer.contains(pointerID))
        	pointer.add(pointerID);
        
        switch (action) {
        	
            case MotionEvent.ACTION_DOWN: {
            	break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {

                    if (pointer.size() == 2) {
                    	// Remembers when the second finger went down so the delay until the third
                    	// can be measured.
                    	twoFingersDownStamp = System.currentTimeMillis(); 
                    	
                        if(feedForward){
	                        ArrayList<PointF> pointerList = new ArrayList<PointF>();
	                        // Each stored ID is looked up in this event to get its current index,
	                        // so positions keep arrival order.
	                        for(Integer i:pointer){
	                            	int pointerIndex = MotionEventCompat.findPointerIndex(event, i);
	                            	pointerList.add(new PointF(MotionEventCompat.getX(event, pointerIndex), MotionEventCompat.getY(event, pointerIndex)));
	                        }
	                         processFeedforward(pointerList);//do preprocessing for two fingers
                        }
                    }
                    else if (pointer.size() == 3) {  //trigger by pressing the 3rd finger
                        ArrayList<PointF> pointerList = new ArrayList<PointF>();
                        for(Integer i:pointer){
                        		int pointerIndex = MotionEventCompat.findPointerIndex(event, i);
                        		pointerList.add(new PointF(MotionEventCompat.getX(event, pointerIndex), MotionEventCompat.getY(event, pointerIndex)));
                        }
                        
                        boolean isTwoStepPosture = true;
                        // A third finger within 100 ms of the second counts as one simultaneous
                        // chord, a later one as two-step. Example: second finger at 1000 ms and
                        // third at 1050 ms give 50 < 100, so isTwoStepPosture is false and
                        // preProcess picks ChordBasis_NF; at 1200 ms the gap is 200 and the basis
                        // comes from the first two touches.
                        if(System.currentTimeMillis() - twoFingersDownStamp < 100){
                        	isTwoStepPosture = false;
                        }
                        RelativeMeasurement rm = processPoints(pointerList,isTwoStepPosture);
                        
                        String predicted = getClassifiedMFC(rm);
                        
                        Log.v("myDebugTag","predicted " + predicted);
                        
                        Log.v("myDebugTag", "\n \n calculated  " + rm.getEntry());
                        ArrayList<RelativeMeasurement> saveRM = getRMForKey(predicted);
                        for(RelativeMeasurement trainedRM:saveRM)	
                        	Log.v("myDebugTag", "\n \n saved  " + trainedRM.getEntry());
                        // The hand model is updated and the prediction sent to listeners only when
                        // it is not null, as it is with no calibration.
                        if(predicted != null){
                        	// Runs before the listeners are told, so the hand model is already
                        	// updated when they react.
                        	handModel.updateRemainingFingerPositions(predicted);
	                        for (MFCListener mfcl : listeners)
	            				mfcl.MFCRecognized(predicted);        					
                        }
                    }
                    
                    else if(pointer.size() == 4) { // trigger by pressing the 4rth finger
                    		Log.v("myDebugTag", "4 fingers ");
                    		
							// Only the newly landed finger, at this event's action index, is
							// tested; every finger of the hand model that reports touching that
							// point is sent to listeners with the recognized posture.
							if(handModel.getRecognizedHandPosture() != Constants.Posture_None){
								PointF p = new PointF(event.getX(index),event.getY(index));
								Log.v("myDebugTag", "checking  x" + p.x + " y " + p.y);
								for(Finger f:handModel.allFingers)
									if(f.isTouching(p))
										for (MFCListener mfcl : listeners)
						            		mfcl.MFCTapRecognized(handModel.getRecognizedHandPosture(),f.name);
                    		}
                    	}
                   
                    break; //action_pointer_down
            }
                
            case MotionEvent.ACTION_MOVE: {
                 break;

            }
            case MotionEvent.ACTION_POINTER_UP: {
            	// The ID is removed before the release check, then the lifted finger's last
            	// position is matched against each finger of the hand model.
            	if(pointer.contains(pointerID))
            		pointer.remove(Integer.valueOf(pointerID));
            	
                // Extract the index of the pointer that left the touch sensor, and
                // get the final position of that pointer.
            	PointF p = new PointF(event.getX(index),event.getY(index));
				Log.v("myDebugTag", "checking  x" + p.x + " y " + p.y);
				for(Finger f:handModel.allFingers)
					if(f.isReleasing(p))
						for (MFCListener mfcl : listeners)
		            		mfcl.MFCFingerReleased(f.name);
            	
            	break;
            }
            case MotionEvent.ACTION_UP: {
                if(pointer.contains(pointerID))
            		pointer.remove(Integer.valueOf(pointerID));
            	
            	// Last finger lifted: listeners hear MFCReleased and the hand model is reset
            	// before the next gesture.
            	for (MFCListener mfcl : listeners)
            		mfcl.MFCReleased();
            	
            	resetHandModel();
            	
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
            	// A cancelled gesture only forgets the IDs; listeners are not notified and the
            	// hand model is not reset.
            	pointer.clear();
                break;
            }
        }   
        
        return true;
    }	

	
	public void createClassifier(){
		// Trains on the shared static dataset, which holds rows loaded from file as well as rows
		// added by feedClassifier; only this method sets the flag that isClassifierBuilt reports.
		knn.buildClassifier(normalizedData);
		this.ClassifierBuilt = true;
	}
	
	public void feedClassifier(RelativeMeasurement rm, String name){
		// The name serves both as the instance's class label and as the last field of getEntry, so
		// a row written by writeCalibToFile loads back under the same name.
		rm.setID(name);
		rmMeasurements.add(rm);
		double[] data = rm.getInstanceMeasures();
		
		Instance instance = new DenseInstance(data, name);
		normalizedData.add(instance);
		// Logs the measures joined by " , ", with a separator left after the last one too.
		String s = "";
		for(int i = 0;i<data.length;i++){
			s = s.concat(String.valueOf(data[i])).concat(" , ");
		}
		Log.v("myDebugTag", " "+ name + ": " + s);
	}
	
	public String getClassifiedMFC(RelativeMeasurement rm){
		// Returns the label the classifier assigns to rm's twelve measures and records it in
		// handModel as the recognized posture, even when it is null.
		double[] d = rm.getInstanceMeasures();
		Instance i = new DenseInstance(d, "toClassify");
		String predicted = (String) knn.classify(i);
		handModel.setRecognizedHandPosture(predicted);
		
		return predicted;
	}
	
	public HandModel getHandModel(){
		return handModel;
	}
	
	public void readInCalibration(){
		// The file sits in the public external directory NormalizedDataSets under
		// Constants.defaultFileName, the same place writeCalibToFile writes.
		File fileDir = Environment.getExternalStoragePublicDirectory("NormalizedDataSets");
		File pathToFile = new File(fileDir + "/" + Constants.defaultFileName);
		
		Scanner scanner = null;
		try{
			FileInputStream is = new FileInputStream(pathToFile);
			scanner = new Scanner(is);
		}catch (FileNotFoundException e){
			// A missing file is only printed; scanner stays null, nothing is loaded, and the
			// classifier below is still rebuilt on whatever the dataset already holds.
			e.printStackTrace();
		}
		
		if (scanner != null)
			Load(scanner);
		// Loaded rows were appended to the static dataset, so reading the file again adds them a
		// second time; this path leaves the isClassifierBuilt flag unchanged.
		knn = new KNearestNeighbors(3);
		knn.buildClassifier(normalizedData);
	}
	
	private void Load( Scanner scanner){
		while (scanner.hasNextLine()) {
			// Each line holds the measures and then the label, separated by ';'. Example: a
			// getEntry row with twelve values plus an ID splits into 13 fields, giving 12 doubles
			// and the ID as class label. A field that is not a number throws NumberFormatException
			// out of readInCalibration.
			String[] data = scanner.nextLine().split(";");
			double[] dInstance = new double[data.length-1];
			
			// all fields but the trailing ID are measures
			for(int i = 0;i<data.length-1;i++) 
				dInstance[i] = Double.valueOf(data[i]);
				
			Instance instance = new DenseInstance(dInstance , data[data.length-1]) ;
			Log.v("myDebugTag", " instance " + instance.toString());
			normalizedData.add(instance);
			
			
		}
		scanner.close();
	}  
	 
	  

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; other components reach the instance through getRecognizer.
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}


	public boolean isClassifierBuilt() {
		return this.ClassifierBuilt;
	}

	public void writeCalibToFile(){
		
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable, mExternalStorageWriteable;
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }
	    
	    // A missing or read-only medium is only logged; the write below is still attempted, and a
	    // failure there ends in the IOException log.
	    if(!mExternalStorageWriteable || !mExternalStorageAvailable){
	    	Log.v("myDebugTag", "WARNING : cannot write to file");
	    }
		File path = Environment.getExternalStoragePublicDirectory("NormalizedDataSets");
        try {

        	// Make sure the directory exists.
        	path.mkdirs();
        	File f = new File(path,Constants.defaultFileName);
        	// The old file is deleted and rewritten, so it ends up with only the rows fed through
        	// feedClassifier on this instance; rows loaded by readInCalibration live only in the
        	// dataset and are not written back.
        	f.delete();
            FileWriter out = new FileWriter(f);
            for(RelativeMeasurement rm:rmMeasurements) {
            	Log.v("myDebugTag","RM " + rm.getEntry());
            	// Each entry ends in a newline, giving one row per line for Load.
            	out.write(rm.getEntry());
            }
            
            out.close();
            
        } catch (IOException e) {
        	Log.v("myDebugTag", "Error writing ", e);
        	
        }

	}

}
