/*
 * Callback interface for chord events: a recognized chord identifier, a full release,
 * single-finger releases and taps.
 */
package de.pritatia.ifi.mfchords.utils;

public interface MFCListener {
	public void MFCRecognized (String chordIdentifier);
	public void MFCReleased();
	public void MFCFingerReleased(String fingerName);
	
	public void MFCTapRecognized(String st, String en);
}
