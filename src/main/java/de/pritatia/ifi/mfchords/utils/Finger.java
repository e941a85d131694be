/*
 * Tracks one finger's current touch position and a predicted position, where (0, 0) in either
 * means not set. After a release, the last position becomes the prediction, so isTouching can
 * later match a new touch within 100 pixels of it and adopt that touch as the position.
 */
package de.pritatia.ifi.mfchords.utils;

import android.graphics.PointF;
import android.util.Log;

public class Finger {

	public PointF position;
	public String name;
	public String pointerID;
	private PointF predictedPosition;
	
	Finger(String fname, PointF pos){
		name = fname; 
		position = pos;
		
		predictedPosition = new PointF(0,0);
	}
	void setPosition(PointF pos){
		position = pos;
	}
	public PointF getPredictedPosition() {
		return predictedPosition;
	}
	public void setPredictedPosition(PointF predictedPosition) {
		this.predictedPosition = predictedPosition;
	}
	public void reset(){
		position = new PointF(0,0);
		predictedPosition = new PointF(0,0);
	}
	public boolean isPositionSet(){
		if(position.x == 0 && position.y == 0) return false;
		else return true;
	}
	public boolean isPredictedPositionSet(){
		if(predictedPosition.x == 0 && predictedPosition.y == 0) return false;
		else return true;
	}
	
	/**
	 * Accepts a touch within 100 pixels of the prediction on both axes and adopts it as the
	 * current position.
	 */
	public boolean isTouching(PointF p){
		float thr = 100;
		if(Math.abs(p.x-predictedPosition.x) < thr && Math.abs(p.y-predictedPosition.y) < thr){
			position = p;
			return true;
		}
		else return false;
	}
	
	/**
	 * Accepts the release when either axis lies within 20 pixels of the stored position. It then
	 * moves the position into the prediction and clears the position to (0, 0).
	 */
	public boolean isReleasing(PointF p){
		float thr = 20;
		Log.v("myDebugTag", "releasing diff  x"+Math.abs(p.x-position.x) + " y " + Math.abs(p.y-position.y));
		if(Math.abs(p.x-position.x) < thr ||  Math.abs(p.y-position.y) < thr){
			predictedPosition = position;
			position = new PointF(0,0);
			
			return true;
		}
		else return false;
	}
}
