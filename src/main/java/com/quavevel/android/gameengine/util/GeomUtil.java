package com.quavevel.android.gameengine.util;

/**
 * Provide geometric utility services.
 *  -- distance between two points
 *  -- approximations of java math functions
 * 
 */
public class GeomUtil
{
	/**
	 * Distance between two points.
	 */
	public static float distance(GEPoint p1, GEPoint p2)
	{
		double x = p1.getX() - p2.getX();
		double y = p1.getY() - p2.getY();
		return (float) fsqrt(x*x + y*y);
	}
	
	/**
	 * f[x] = sqrt[x]
	 * Implemented using Newton's method.
	 * To find the square root x^2 - n = 0
	 * x(n+1) = (1/2) * ( x(n) + ( n / x(n) ) )
	 * Iterates until the square of the root is within BOUNDARY of d.
	 * 
	 */
	private static final double BOUNDARY = 0.1;
	/**
	 * d must not be negative. Stops once the square is within 0.1 of d, so fsqrt(0) returns 0.25
	 * and equal points are 0.25 apart.
	 */
	public static double fsqrt(double d)
	{
		double root = 1;
		do {
			root = (root + (d / root)) / 2;
		} while (Math.abs(root * root - d) > BOUNDARY);
		return root;
	}

	 
	public static final double _PI = Math.PI;
	public static final double _PI2 = _PI * 2;
	public static final double _PIB2 = _PI / 2;
	/**
	 * 4/pi, 4/pi squared and pi squared, used by the parabolic approximations.
	 */
	public static final double _4BPI = 1.2732395447351628;
	public static final double _4BPISQR = 0.4052847345693511;
	public static final double _PI_SQR = 9.869604401089358;
	
	/**
	 * cosine approx:
	 * cos(x) = sin(x + pi/2) [symmetric shift and wrap]
	 * then the parabolic sine approximation is applied.
	 * @param rad: radian value
	 * @return
	 */
	public static double fcos(double rad)
	{
		// shift symmetrical to 0 (shift x to x + pi/2)
		// then wrap into the range of the sine approximation
		rad += _PIB2;
		// A single wrap covers inputs from -3pi/2 to 3pi/2 only.
		if (rad > _PI)
			rad -= _PI2;
	
		if ( rad < 0 ) {
			return _4BPI * rad + _4BPISQR * rad * rad;
		} else {
			return _4BPI * rad - _4BPISQR * rad * rad;
		}
	}

	/**
	 * sine approx: parabola 4/pi * x -/+ 4/pi^2 * x^2
	 */
	public static double fsin(double rad)
	{
		// Valid for -pi to pi. At pi/2 the parabola gives 2-1=1.
		if (rad < 0) {
			return _4BPI * rad + _4BPISQR * rad * rad;
		} else {
			return _4BPI * rad - _4BPISQR * rad * rad;
		}	
	}
}
