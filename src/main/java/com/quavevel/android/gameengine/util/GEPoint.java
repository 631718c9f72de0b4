package com.quavevel.android.gameengine.util;

/**
 * Point class. Provide (x,y) coordinates representative
 * of "the game" - which may extend beyond the size of the actual
 * device real-estate.
 * Hence, methods to translate the game point to the device.
 *
 */
public class GEPoint
{
    /**
     * devx and devy cache device values; -1 marks them as not yet computed.
     */
    private float x;
    private float y;
    private int devx;
    private int devy;

    // need to initialize once
    private static int MAX_X = -1;
    private static int MAX_Y = -1;
    /**
     * TRANS and SCALE are shared by every point. Until setDevice runs, transform() just truncates
     * the game value (SCALE 1, TRANS 0).
     */
    protected static int TRANS = 0;
    protected static float SCALE = 1.0f;

    public GEPoint() {
        this.x = 0;
        this.y = 0;
        devx = -1;
        devy = -1;
    }
    
    /**
     * Expects "x,y". Without a comma, indexOf gives -1 and substring throws. A non-numeric part
     * throws NumberFormatException.
     */
    public GEPoint(String s) throws IndexOutOfBoundsException {
        x = 0;
        y = 0;
        devx = -1;
        devy = -1;
        int i = s.indexOf(",");
        x = Float.parseFloat(s.substring(0,i));
        y = Float.parseFloat(s.substring(i+1));
    }

    public GEPoint(float x, float y) {
        this.x = x;
        this.y = y;
        devx = -1;
        devy = -1;
    }

    public String toString() {
        return x + "," + y;
    }
    
    public static void setDevice(int max_x, int max_y) {
    	// Recomputes only when the width differs, so a call that changes only the height is
    	// ignored.
    	if (MAX_X != max_x) {
	        MAX_X = max_x;
	        MAX_Y = max_y;
	        TRANS = MAX_X;
	        if (MAX_Y < MAX_X)
	            TRANS = MAX_Y;
	        // A 480x800 device gives TRANS 240 and SCALE 2.4; an odd side of 481 also gives 240.
	        TRANS = (int) (TRANS/2.0);
	        SCALE = TRANS / 100.0f;
    	}
    }
    
    public float getX() { return x; }
    public float getY() { return y; }
    
    public void setX(float x) { this.x = x; devx = -1; }
    public void setY(float y) { this.y = y; devy = -1; }

    public int getDevX() {
        // A point whose device value is exactly -1 is recomputed on every call.
        if (devx == -1)
            devx = transform(x);
        return devx;
    }
    public int getDevY() {
        if (devy == -1)
            devy = transform(y);
        return devy;
    }
    
    /**
     * Scale the "game" value in to a device value (for images)
     * @param game
     * @return
     */
    public static float scale(float game) {
    	return game * SCALE;
    }
    
    public static float getScaleFactor() {
    	return SCALE;
    }
    
    /**
     * Transform the device independent "game" value into a device
     * value.
     * @param game
     * @return
     */
    public static int transform(float game) {
        // Both axes add the same TRANS, so game (0,0) maps to (TRANS,TRANS). With SCALE 2.4, game
        // 50 maps to 120+240=360.
        return ((int) (game * SCALE)) + TRANS;
    }
    
    public static int getDevXMax() { return MAX_X; }
    public static int getDevYMax() { return MAX_Y; }
    
    public static float getDevRatio() { 
    	// Before setDevice both maxima are -1, giving a ratio of 1.
    	return MAX_Y/(float)MAX_X; 
    }
    
    /**
     * Comparing the locations of two points, ie: within the
     * pixels of the target.
     * @param point
     * @return
     */
    public boolean equalsLocation(GEPoint point) {
		// Compares truncated values: 1.2 and 1.9 match, and so do -0.5 and 0.5.
		return ((int) getX() == (int) point.getX() 
				&& (int) getY() == (int) point.getY());
	}
}
