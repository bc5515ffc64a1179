/*
 * Plain holder for one input event's action code and x/y coordinates.
 */
package com.almero.shared3dengine;

public class IRRlichtEvent {
	 
	 public int mAction;
	 public float mX;
	 public float mY;
	 
}
