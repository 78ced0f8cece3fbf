/*
 * Holds the constants shared across the settings screens: build and version strings, the
 * ALTERED/NOTALTERED flag values, YES/NO ints, clock and date defaults, density codes, and the
 * INTFIELD pattern used to validate typed numbers. The DEFAULT_*, MCINFO, HMCL, LMCNUM and HMCNUM
 * fields are static but not final, so any class can reassign them at run time.
 */
package com.caltaria.android.WallPaper;

import android.graphics.Color;

public class CONST {
	static public final String BuildID = "10611";
	static public final String ProtoID = "1";
	static public final String Version = "1.3";
	
	static public final int NOTALTERED = 0;
	/**
	 * This is the value the settings screens write under the SPALTERED key after they change
	 * stored settings.
	 */
	static public final int ALTERED = 1;
	public static final int NOTCREATED = -1;
	
	static public final int YES = 1;
	static public final int NO = 0;	
    static public final int CLOCKCOLOR = Color.WHITE;
    /**
     * Because this field is not final, its value is read at run time, not fixed when the class is
     * compiled.
     */
    static public int DEFAULT_CLOCKSIZE=50;
    static public int DEFAULT_DATESIZE=18;	
    
    static public int DEFAULT_DATEXPOS=-1;
    static public int DEFAULT_DATEYPOS=-1;
    static public final int BATTERYCTRL_ENABLED = YES;
    static public final int MISSEDCALL_ENABLED = YES;
    
    static public final int LDPI = 1;
    static public final int MDPI = 2;
    static public final int HDPI = 3;
    static public final int tabDPI = 4;
    
    static public int  MCINFO = 0; 
    
    /**
     * A typed number that Integer.parseInt takes: an int of up to nine digits.
     */
    static public final String INTFIELD = "-?\\d{1,9}";
    
    static public int	HMCL	=	12;	//HIGHMISSEDCALLLIMIT
    static public int	LMCNUM		=	113;	//LOWMISSEDCALLNUMBER
    static public int HMCNUM	=	137;
}
