/*
 * Holds a rectangle in game units: the inherited point is the top-left corner, and this class adds
 * the right and bottom edges. It converts the rectangle to an Android RectF for intersection tests
 * and maps each edge to device pixels using the shared SCALE and TRANS. Left and top device values
 * go through GEPoint's cached getters. Right and bottom are computed on each call.
 */
package com.quavevel.android.gameengine.util;

import android.graphics.RectF;

import java.util.StringTokenizer;

/**
 * Similar to GEPoint, provides methods to convert coordinates from
 * a virtual game space to actual physical device space.
 *
 */
public class GERect extends GEPoint
{
    private float rightx;
    private float bottomy;
    
    public GERect() {
        super();
        this.rightx = 0;
        this.bottomy = 0;
    }
    
    public GERect(String s) {
        super();
        rightx = 0;
        bottomy = 0;
        // Expects "left,top,right,bottom". Fewer than four tokens makes StringTokenizer throw
        // NoSuchElementException, and a non-number throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(s, ",");
        float x = Float.parseFloat(st.nextToken());
        float y = Float.parseFloat(st.nextToken());
        // The base fields are private, so the corner goes through the setters, which also clear
        // the cached device values.
        setX(x);
        setY(y);
        rightx = Float.parseFloat(st.nextToken());
        bottomy = Float.parseFloat(st.nextToken());
        
    }

    public GERect(float x, float y, float r, float b) {
        super(x, y);
        this.rightx = r;
        this.bottomy = b;
    }
    
    /**
     * The RectF stays in game units, not pixels.
     */
    public RectF toRectF() {
        return new RectF(this.getX(), this.getY(), this.rightx, this.bottomy);
    }

    public float getRightX() { return rightx; }
    public void setRightX(float rightx) { this.rightx = rightx; }
    
    public float getBottomY() { return bottomy; }
    public void setBottomY(float bottomy) { this.bottomy = bottomy; }
    
    public boolean intersect(GERect r) {
        if (r == null)
            return false;
        // RectF.intersect overwrites its receiver with the overlap, but the receiver here is a
        // fresh copy, so this rectangle is left unchanged.
        return (this.toRectF().intersect(r.toRectF()));
    }
    
    public String toString() {
        return getX() + "," + getY() + "," +
            rightx + "," + bottomy;
    }
    
    public GEPoint getTopLeftPoint() {
        return new GEPoint(this.getX(), this.getY());
    }

    public int getDevLeftX() { return super.getDevX(); }
    public int getDevTopY() { return super.getDevY(); }
    /**
     * With SCALE 2.4 and TRANS 240, rightx 50 gives 50*2.4+240 = 360.
     */
    public int getDevRightX() { return (int) (rightx * SCALE + TRANS); }
    public int getDevBottomY() { return (int) (bottomy * SCALE + TRANS); }
    
    /**
     * Math.abs makes the size independent of corner order, e.g. x=10 and rightx=-20 give a width
     * of 30.
     */
    public float getWidth() { return Math.abs(getX() - rightx); }
    public float getHeight() { return Math.abs(getY() - bottomy); }
}
