/*
 * Holds one hand measurement as twelve relative values, three each in the RD, RA, RPD and RP
 * groups, plus an ID naming the chord it belongs to. getInstanceMeasures hands the values to the
 * classifier in a fixed order, and the array constructor reads them back in that same order.
 * getEntry writes them with the ID as one semicolon-separated line. The D1 to D3 values are kept
 * only for their accessors and enter neither the vector nor the row.
 */
package de.pritatia.ifi.mfchords.utils;

public class RelativeMeasurement {
	
	private Double D1;private Double D2;private Double D3;
	private Double RD1;private Double RD2;private Double RD3;
	private Double RA1;private Double RA2;private Double RA3;
	private Double RPD1;private Double RPD2;private Double RPD3;
	private Double RP1;private Double RP2;private Double RP3;
	
	private String entry;

	public String getID() {
		return ID;
	}

	private String ID;
	
	public RelativeMeasurement(String identifier) {
		this.ID = identifier;
	}
	
	public RelativeMeasurement(){}
	
	/**
	 * instance needs at least twelve elements, ordered as getInstanceMeasures returns them; any
	 * further elements are ignored.
	 */
	public RelativeMeasurement(double[] instance, String identifier) {
		this.RD1 = instance[0];
		this.RD2 = instance[1];
		this.RD3 = instance[2];
		this.RA1 = instance[3];
		this.RA2 = instance[4];
		this.RA3 = instance[5];
		this.RPD1 = instance[6];
		this.RPD2 = instance[7];
		this.RPD3 = instance[8];
		this.RP1 = instance[9];
		this.RP2 = instance[10];
		this.RP3 = instance[11];
		this.ID = identifier;
	}
	
	public double[] getInstanceMeasures(){
		// Unboxes each field, so any of the twelve still null throws NullPointerException; all
		// must be set before training or classifying.
		double[] instanceM = { RD1, RD2, RD3,
				 RA1, RA2, RA3,
				 RPD1, RPD2, RPD3,
				 RP1, RP2, RP3};
		return instanceM;
	}
	
	public void setID(String identifier){
		this.ID = identifier;
	}
	
	@Override
	public String toString() {
		String entry = "";
		// getEntry always returns a non-empty row, so the result is that row.
		if(getEntry()==null || getEntry().isEmpty()){
			String returnString = "********************* \n";
			returnString = returnString.concat(" relative measurement: "+ ID +"\n");
			returnString = returnString.concat("RD1:" +RD1+ " RD2:" +RD2+ " RD3:" +RD3);
			returnString = returnString.concat("RA1:" + RA1+ " RA2:" +RA2+ " RA3:"+ RA3);
			returnString = returnString.concat("RPD1:" +RPD1+ " RPD2:"+ RPD2+ " RPD3:"+ RPD3);
			returnString = returnString.concat("RP1:" + RP1+ " RP2:"+ RP2 +" RP3:"+ RP3);
			entry = returnString;
		}else{
			entry = getEntry();
		}
		return entry;
	}

	public Double getD1() {
		return D1;
	}

	public void setD1(Double d1) {
		D1 = d1;
	}

	public Double getD2() {
		return D2;
	}

	public void setD2(Double d2) {
		D2 = d2;
	}

	public Double getD3() {
		return D3;
	}

	public void setD3(Double d3) {
		D3 = d3;
	}

	public Double getRD1() {
		return RD1;
	}

	public void setRD1(Double rD1) {
		RD1 = rD1;
	}

	public Double getRD2() {
		return RD2;
	}

	public void setRD2(Double rD2) {
		RD2 = rD2;
	}

	public Double getRD3() {
		return RD3;
	}

	public void setRD3(Double rD3) {
		RD3 = rD3;
	}

	public Double getRA1() {
		return RA1;
	}

	public void setRA1(Double rA1) {
		RA1 = rA1;
	}

	public Double getRA2() {
		return RA2;
	}

	public void setRA2(Double rA2) {
		RA2 = rA2;
	}

	public Double getRA3() {
		return RA3;
	}

	public void setRA3(Double rA3) {
		RA3 = rA3;
	}

	public Double getRPD1() {
		return RPD1;
	}

	public void setRPD1(Double rPD1) {
		RPD1 = rPD1;
	}

	public Double getRPD2() {
		return RPD2;
	}

	public void setRPD2(Double rPD2) {
		RPD2 = rPD2;
	}

	public Double getRPD3() {
		return RPD3;
	}

	public void setRPD3(Double rPD3) {
		RPD3 = rPD3;
	}

	public Double getRP1() {
		return RP1;
	}

	public void setRP1(Double rP1) {
		RP1 = rP1;
	}

	public Double getRP2() {
		return RP2;
	}

	public void setRP2(Double rP2) {
		RP2 = rP2;
	}

	public Double getRP3() {
		return RP3;
	}

	public void setRP3(Double rP3) {
		RP3 = rP3;
	}

	public String getEntry() {
		// Fields are joined by ';' with the ID last and a newline; twelve values and ID X give
		// "v1;...;v12;X". An unset field prints as null.
		return RD1 + ";" + RD2+ ";" +RD3+ ";" +RA1+ ";" +RA2+ ";" +RA3
			 + ";" + RPD1+ ";" +RPD2+ ";" +RPD3+ ";" +RP1+ ";" +RP2+ ";" +RP3 +";"+ ID +"\n";
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

}
