/*
 * Holds small data holders for touch and stick input. Position is a point whose neutral value
 * depends on its type: (0,0) for CV1 and (128,128) for CV2. SwipeDataHelper keeps four Positions
 * of one type plus timing and direction flags, and resets them together.
 */
package com.quasavex.hummingbirdsvc;

public class Utils {
	
	public static class Position{
		public static final int CV1_TYPE = 0;
		public static final int CV2_TYPE = 1;
		
		/**
		 * G2_TYPE has the same value as CV1_TYPE, so it gets the (0,0) neutral point.
		 */
		public static final int G2_TYPE = 0;
		
		public int x = 0;
		public int y = 0;
		
		/**
		 * For any type other than 0 or 1, isZeroValue is always false and reset changes nothing.
		 */
		private int type = -1; 
		public Position(int _x, int _y, int type) {
			x = _x;
			y = _y;
			this.type = type;
		}
		
		/**
		 * This overloads rather than overrides Object.equals, and it compares only x and y,
		 * ignoring type.
		 */
		public boolean equals(Position pos) {
			if((pos.x == x) && (pos.y == y)){
				return true;
			}
			else {
				return false;
			}
		}
		
		public boolean isZeroValue() {
			if(type == CV1_TYPE) {
				if((x == 0) && (y== 0)) {
					return true;
				}
			}
			else if(type == CV2_TYPE) {
				if((x==128) && (y == 128)) {
					
					return true;
				}
			}
			
			return false;
		}
		
		public void reset() {
			if(type == CV1_TYPE) {
				x = 0;
				y = 0;
			}
			else if(type == CV2_TYPE) {
				x = 128;
				y = 128;
			}
		}
		
		/**
		 * Returns null for mixed types; for example, CV2 (130,120) minus (128,128) gives (2,-8).
		 */
		public Position sub(Position pos) {
			if(type != pos.type) {
				return null;
			}
			
			return new Position(x - pos.x, y - pos.y, type);
		}
		
		public String toString() {
			return " " + x + " " + y;
		}
	}
	
	public static class SwipeDataHelper{
		public static final int UP = 1;
		public static final int DOWN = 2;
		public static final int LEFT = 3;
		public static final int RIGHT = 4;
		public Position touchPosition;
		public Position touchDownPosition;
		public Position touchUpPosition;
		public Position swipeData;
		
		public boolean touchClock = false;
		public long startTime = 0;
		public long endTime = 0;
		public boolean isVertical = false;
		public boolean isHorizontal = false;
		public int type = 0;
		public boolean rockerState = false;
		public float rtime = 1.0f;
		
		public int swipeDirectionState = 0;
		
		public SwipeDataHelper(int _type) {
			super();
			this.type = _type;
			// Each Position is built at (0,0) and then reset, which moves CV2 points to (128,128).
			touchPosition = new Position(0, 0, _type);
			touchDownPosition = new Position(0, 0, _type);
			touchUpPosition = new Position(0, 0, _type);
			swipeData = new Position(0, 0, _type);
			touchPosition.reset();
			touchDownPosition.reset();
			touchUpPosition.reset();
			swipeData.reset();
		}
		
		/**
		 * Restores every Position to its type's neutral point and every flag and timer to its
		 * start value; rtime returns to 1.0.
		 */
		public void reset() {
			touchPosition.reset();
			touchDownPosition.reset();
			touchUpPosition.reset();
			swipeData.reset();
			startTime = 0;
			endTime = 0;
			isVertical = false;
			isHorizontal = false;
			touchClock = false;
			rockerState = false;
			
			swipeDirectionState = 0;
			rtime = 1.0f;
		}
		
		public String toString() {
			return " " +  swipeData.toString();
		}
	}

}
