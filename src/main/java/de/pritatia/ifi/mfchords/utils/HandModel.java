/*
 * Keeps a five-finger model of one hand and derives touch geometry for chord recognition.
 * GetRelativeMeasurements turns three touch points into a normalized RelativeMeasurement and
 * stores those points in allPoints. updateRemainingFingerPositions later maps the stored points
 * onto fingers by chord name, then calls predictFingerPositions, which fills in predictions for
 * the other fingers from chordBasis and the per-chord constants. setBasis places the thumb and one
 * other finger from a point list when chordBasis is TI or TP. Throughout, a zero position marks a
 * finger as unset, following Finger.
 */
package de.pritatia.ifi.mfchords.utils;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;

public class HandModel {

	public Finger thumb;
	public Finger index;
	public Finger middle;
	public Finger ring;
	public Finger pinky;
	public ArrayList <Finger> allFingers;
	public String chordBasis;
	/**
	 * Points from the last GetRelativeMeasurements call, in the order b1, b2, p.
	 * updateRemainingFingerPositions reads them by index, so this order decides which finger each
	 * point is given.
	 */
	public ArrayList<PointF> allPoints;
	private final String TwoStepPosture = "twoStepPosture";
	private final String OneStepPosture = "oneStepPosture";

	/**
	 * Null until reset or setRecognizedHandPosture runs, because the constructor leaves it unset.
	 */
	private String recognizedHandPosture;
	
	/**
	 * Creates all five fingers at (0, 0), so each starts unset, and lists them in allFingers from
	 * thumb to pinky.
	 */
	HandModel(){
		thumb = new Finger (Constants.THUMB, new PointF(0,0));
		index = new Finger (Constants.INDEX,new PointF(0,0));
		middle = new Finger (Constants.MIDDLE,new PointF(0,0));
		ring = new Finger (Constants.RING,new PointF(0,0));
		pinky = new Finger (Constants.PINKY,new PointF(0,0));
		
		allFingers = new ArrayList<Finger>();
		chordBasis = Constants.ChordBasisNone;
		
		allPoints = new ArrayList<PointF>();
		
		allFingers.add(thumb);
		allFingers.add(index);
		allFingers.add(middle);
		allFingers.add(ring);
		allFingers.add(pinky);
	}

	/**
	 * Finger.reset clears both the current and the predicted position of every finger, not only
	 * the predictions.
	 */
	public void resetPredictions(){
		for(Finger f: allFingers){
			f.reset();
		}
	}
	public void reset(){
		chordBasis = Constants.ChordBasisNone;
		resetPredictions();
		recognizedHandPosture = Constants.Posture_None;
	}
	/**
	 * Builds scale-free features of a triangle. D1 = |b1 p|, D2 = |p b2| and D3 = |b1 b2|, with
	 * RD1 = D1/D3, RD2 = D1/D2 and RD3 = D2/D3, each divided by 4.8. For b1 (0,0), b2 (100,0) and
	 * p (0,50): D1 is 50, D2 is 111.8 and D3 is 100, giving RD1 0.104, RD2 0.093 and RD3 0.233.
	 * Coincident points make a divisor zero, which in double arithmetic yields Infinity or NaN
	 * rather than an exception.
	 */
	public RelativeMeasurement GetRelativeMeasurements(PointF b1, PointF b2, PointF p){	
		Log.v("myDebugTag", "\n b1 "+b1.x + " " +b1.y);
		Log.v("myDebugTag", " b2 "+b2.x + " " +b2.y);
		Log.v("myDebugTag"," p "+p.x + " " +p.y + "\n");
		
		// Overwrites the stored points as a side effect. This must happen before
		// updateRemainingFingerPositions, which reads them.
		allPoints.clear();
		allPoints.add(b1);
		allPoints.add(b2);
		allPoints.add(p);

		
		double maxValue = 4.8;
			
		RelativeMeasurement rm = new RelativeMeasurement();
		
		double D1 = Utils.distanceBetweenPoints(b1.x,b1.y,p.x,p.y);
		rm.setD1(D1);
		double D2 = Utils.distanceBetweenPoints(p.x,p.y,b2.x,b2.y);
		rm.setD2(D2);
		double D3 = Utils.distanceBetweenPoints(b1.x,b1.y,b2.x,b2.y);
		rm.setD3(D3);
		
		double RD1 = D1/D3;
		rm.setRD1(RD1/maxValue);
		double RD2 = D1/D2;
		rm.setRD2(RD2/maxValue);
		double RD3 = D2/D3;
		rm.setRD3(RD3/maxValue);
		double pt [] = new double[3];
		pt[0]= p.x;
		pt[1] = p.y;
		pt[2] = 0;
		double ptb1 [] = new double[3];
		ptb1[0]= b1.x;
		ptb1[1] = b1.y;
		ptb1[2] = 0;
		double ptb2 [] = new double[3];
		ptb2[0]= b2.x;
		ptb2[1] = b2.y;
		ptb2[2] = 0;

		// Math.toDegrees treats the result of Utils.computeAngle as radians. The degrees are then
		// divided by 360, so a full turn maps to 1.
		double RA1 = Math.toDegrees(Utils.computeAngle(ptb1, pt , ptb2));
		rm.setRA1(RA1/360);
		double RA2 = Math.toDegrees(Utils.computeAngle(pt, ptb1, ptb2));
		rm.setRA2(RA2/360);
		double RA3 = Math.toDegrees(Utils.computeAngle(ptb2, pt, ptb1));
		rm.setRA3(RA3/360);

		// Each point-to-line distance is divided by a side length of the triangle, then by the
		// same 4.8 used for the distance ratios.
		double RPD1 = Utils.distPtLine(p,b2, b1)/Utils.distanceBetweenPoints(p.x, p.y, b2.x, b2.y);
		rm.setRPD1(RPD1/maxValue);
		
		double RPD2 = Utils.distPtLine(b1,b2, p)/Utils.distanceBetweenPoints(b1.x, b1.y, b2.x, b2.y);
		rm.setRPD2(RPD2/maxValue);
		
		double RPD3 = Utils.distPtLine(b1,p,b2)/Utils.distanceBetweenPoints(b1.x, b1.y, p.x, p.y);
		rm.setRPD3(RPD3/maxValue);
		
		double RP1 = Utils.relativePosition(p, b2, b1);
		rm.setRP1(RP1);
		double RP2 = Utils.relativePosition(b1, b2, p);
		rm.setRP2(RP2);
		double RP3 = Utils.relativePosition(b1, p, b2);
		rm.setRP3(RP3);
		
		return rm;
	}
	/**
	 * Picks its branch from chordBasis, not from a chord name. Each prediction rotates one known
	 * point by a constant angle via Utils.rotatePoint and takes the offset from an anchor finger
	 * to the rotated point. It scales that offset by the matching RD constant and adds it back to
	 * the anchor.
	 */
	public void predictFingerPositions(){
		if(chordBasis.equals(Constants.ChordBasis_TI)){
			middle.setPredictedPosition(calculateTIPositions(Constants.TI_RA_middle, Constants.TI_RD_middle));
			ring.setPredictedPosition(calculateTIPositions(Constants.TI_RA_ring, Constants.TI_RD_ring));
			pinky.setPredictedPosition(calculateTIPositions(Constants.TI_RA_pinky, Constants.TI_RD_pinky));
		}
		else if(chordBasis.equals(Constants.ChordBasis_TP)){
			index.setPredictedPosition(calculateTPPositions(Constants.TP_RA_index, Constants.TP_RD_index));
			middle.setPredictedPosition(calculateTPPositions(Constants.TP_RA_middle, Constants.TP_RD_middle));
			ring.setPredictedPosition(calculateTPPositions(Constants.TP_RA_ring, Constants.TP_RD_ring));
		}
		else{ // Constants.ChordBasis_NF or Constants.ChordBasisNone
			
			// In the NF path, the fingers that are set decide what gets predicted. With the thumb
			// set, it predicts the ring and then the pinky, and the pinky uses the ring
			// prediction. With the pinky set, it predicts the index and then the thumb; otherwise
			// it predicts the thumb and the pinky.
			if(thumb.isPositionSet()){
				
				PointF rotP = Utils.rotatePoint(middle.position, index.position, Constants.NF_RA_middle);
				Double [] m1 = new Double [2];
				m1[0] = (double) (rotP.x - middle.position.x);
				m1[1] = (double) (rotP.y - middle.position.y);
				
				PointF ringPos = new PointF ((float) (middle.position.x + Constants.NF_RD_middle * m1[0]), 
						(float) (middle.position.y + Constants.NF_RD_middle * m1[1]));
				ring.setPredictedPosition(ringPos);
				
				PointF rotPinkyP = Utils.rotatePoint(ring.getPredictedPosition(), middle.position, Constants.NF_RA_ring);
				Double [] mPinky = new Double [2];
				mPinky[0] = (double) (rotPinkyP.x - ring.getPredictedPosition().x);
				mPinky[1] = (double) (rotPinkyP.y - ring.getPredictedPosition().y);
				PointF pinkyPos = new PointF ((float) (ring.getPredictedPosition().x + Constants.NF_RD_ring * mPinky[0]), 
						(float) (ring.getPredictedPosition().y + Constants.NF_RD_ring * mPinky[1]));
				pinky.setPredictedPosition(pinkyPos);
			}
			else if (pinky.isPositionSet()){
				
				PointF rotMiddle = Utils.rotatePoint(ring.position, middle.position, Constants.NF_RA_ring_index);
				Double [] mRI = new Double [2];
				mRI[0] = (double) (rotMiddle.x - ring.position.x);
				mRI[1] = (double) (rotMiddle.y - ring.position.y);
				PointF indexPos = new PointF ((float) (ring.position.x + Constants.NF_RD_ring_index * mRI[0]), 
						(float) (ring.position.y + Constants.NF_RD_ring_index * mRI[1]));
				index.setPredictedPosition(indexPos);
				
				PointF rotIndex = Utils.rotatePoint(middle.position, index.getPredictedPosition(),Constants.NF_RA_ring_thumb);
				Double [] mMT = new Double [2];
				mMT[0] = (double) (rotIndex.x - middle.position.x);
				mMT[1] = (double) (rotIndex.y - middle.position.y);
				PointF thumbPos = new PointF ((float) (middle.position.x + Constants.NF_RD_ring_thumb * mMT[0]), 
						(float) (middle.position.y + Constants.NF_RD_ring_thumb * mMT[1]));
				thumb.setPredictedPosition(thumbPos);		
			}
			else {
				PointF rotIndex = Utils.rotatePoint(middle.position, index.position,Constants.NF_RA_ring_thumb);
				Double [] mMT = new Double [2];
				mMT[0] = (double) (rotIndex.x - middle.position.x);
				mMT[1] = (double) (rotIndex.y - middle.position.y);
				PointF thumbPos = new PointF ((float) (middle.position.x + Constants.NF_RD_ring_thumb * mMT[0]), 
						(float) (middle.position.y + Constants.NF_RD_ring_thumb * mMT[1]));
				thumb.setPredictedPosition(thumbPos);

				
				PointF rotPinkyP = Utils.rotatePoint(ring.position, middle.position, Constants.NF_RA_ring);
				Double [] mPinky = new Double [2];
				mPinky[0] = (double) (rotPinkyP.x - ring.position.x);
				mPinky[1] = (double) (rotPinkyP.y - ring.position.y);
				PointF pinkyPos = new PointF ((float) (ring.position.x + Constants.NF_RD_ring * mPinky[0]), 
						(float) (ring.position.y + Constants.NF_RD_ring * mPinky[1]));
				pinky.setPredictedPosition(pinkyPos);
			}
		}
	}
	/**
	 * Clears all five fingers, gives the three stored points to the fingers named by the chord
	 * identifier, then predicts the rest. For "NF_ring", the middle gets point 0, the pinky point
	 * 1 and the ring point 2. The thumb stays unset while the pinky is set, so the index and thumb
	 * are predicted. With fewer than three stored points, or an unknown prefix, every finger stays
	 * at (0, 0) before prediction.
	 */
	public void updateRemainingFingerPositions(String mfc){
		resetPredictions();
		if(mfc.startsWith("TI")){
			if(allPoints.size()>2){
				// For TI chords, point 1 becomes the thumb and point 0 the index, the reverse of
				// the order that setTIBasis uses.
				thumb.setPosition(allPoints.get(1));
				index.setPosition(allPoints.get(0));
				
				if(mfc.endsWith(Constants.MIDDLE))
					middle.setPosition(allPoints.get(2));
				else if(mfc.endsWith(Constants.RING)){
					ring.setPosition(allPoints.get(2));
				}
				else if(mfc.endsWith(Constants.PINKY)){
					pinky.setPosition(allPoints.get(2));
				}
			}
		}
		else if(mfc.startsWith("TP")){
			if(allPoints.size()>2){
				thumb.setPosition(allPoints.get(0));
				pinky.setPosition(allPoints.get(1));
				
				if(mfc.endsWith(Constants.INDEX)){
					index.setPosition(allPoints.get(2));
				}
				else if(mfc.endsWith(Constants.MIDDLE))
					middle.setPosition(allPoints.get(2));
				else if(mfc.endsWith(Constants.RING))
					ring.setPosition(allPoints.get(2));
			}
		}
		else if(mfc.startsWith("NF")){
			if(allPoints.size()>2){
				if(mfc.endsWith(Constants.INDEX)){
					thumb.setPosition(allPoints.get(0));
					middle.setPosition(allPoints.get(1));
					index.setPosition(allPoints.get(2));
				}
				else if(mfc.endsWith(Constants.MIDDLE)){
					index.setPosition(allPoints.get(0));
					ring.setPosition(allPoints.get(1));
					middle.setPosition(allPoints.get(2));
				}
				else if(mfc.endsWith(Constants.RING)){
					middle.setPosition(allPoints.get(0));
					pinky.setPosition(allPoints.get(1));
					ring.setPosition(allPoints.get(2));
				}
			}
		}
		predictFingerPositions();
	}
	/**
	 * Scales the thumb-to-pinky vector by the RD value, adds it to the thumb, and passes the thumb
	 * and that point to Utils.rotatePoint with the angle. For a thumb at (0,0), a pinky at (200,0)
	 * and the index pair, the point before rotation is (114, 0).
	 */
	public PointF calculateTPPositions(float tp_relA_finger, float tp_relD_finger){
		Double [] v = new Double [2];
		v[0] = (double) (pinky.position.x - thumb.position.x); 
		v[1] = (double) (pinky.position.y - thumb.position.y);
		
		PointF rel_pos_TP = new PointF ((float) (thumb.position.x + tp_relD_finger * v[0]), 
				(float) (thumb.position.y + tp_relD_finger * v[1]));
		
		return Utils.rotatePoint(thumb.position, rel_pos_TP, tp_relA_finger);
	}
	/**
	 * Uses the index as both the anchor and the first argument to rotatePoint, with the thumb as
	 * the second. An offset of (10, 0) to the rotated point with TI_RD_middle 0.55 gives the index
	 * position plus (5.5, 0).
	 */
	public PointF calculateTIPositions(float ti_relA_finger,float ti_relD_finger){
		PointF rotP = Utils.rotatePoint(index.position, thumb.position, ti_relA_finger);
		Double [] m1 = new Double [2];
		m1[0] = (double) (rotP.x - index.position.x);
		m1[1] = (double) (rotP.y - index.position.y);
		
		return new PointF ((float) (index.position.x + ti_relD_finger * m1[0]), 
				(float) (index.position.y + ti_relD_finger * m1[1]));
	}
	
	private void setTIBasis(ArrayList<PointF> b){
		thumb.setPosition(b.get(0));
		index.setPosition(b.get(1));
	}
	private void setTPBasis(ArrayList<PointF> b){
		thumb.setPosition(b.get(0));
		pinky.setPosition(b.get(1));
	}
	
	/**
	 * Expects at least two points with the thumb first; the second goes to the index for TI or to
	 * the pinky for TP. Any other chordBasis leaves the fingers untouched. setPosition keeps the
	 * list's own PointF objects rather than copies.
	 */
	public void setBasis(ArrayList<PointF> b ){
		if(chordBasis.equals(Constants.ChordBasis_TI))
			this.setTIBasis(b);
		else if(chordBasis.equals(Constants.ChordBasis_TP))
			this.setTPBasis(b);
	}
	public String getRecognizedHandPosture() {
		return recognizedHandPosture;
	}
	public void setRecognizedHandPosture(String recognizedHandPosture) {
		this.recognizedHandPosture = recognizedHandPosture;
	}

	
}
