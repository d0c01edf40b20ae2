/*
 * Stores one checkers move as an ordered list of Segment objects and answers coordinate queries by
 * position in that list. A plain move has two segments and jumpCount 0, and the jump constructor
 * has three with jumpCount 1. Each addJump appends two more and counts one more jump. Accessors
 * map a depth d to segment 2d, jump segment 2d+1, and next segment 2d+2 once isJump holds; the
 * checked accessors return -1 past the end.
 */
package checkers.board;

import java.util.Vector;

public class MoveChain {
	public int player;
	/**
	 * No method removes segments, so each position keeps the meaning it was added with.
	 */
	private Vector segments;
	public int jumpCount;
	
	/**
	 * Builds a plain move: segment 0 has 16 fixed in y2 and segment 1 has it in x2, so
	 * getEndpoint(0) reads segment 0's x2 and getNextEndY reads segment 1's y2, the fields not
	 * fixed at 16.
	 */
	public MoveChain(int x1, int y1, int x2,
			int x3, int y3, int y4,
			int player) {
		this.player = player;
		this.segments = new Vector(2);
		this.segments.add(new Segment(x1, y1, x2, 16));
		this.segments.add(new Segment(x3, y3, 16, y4));
		this.jumpCount = 0;
	}
		
	/**
	 * Builds a chain of three segments, a single jump, with jumpCount 1.
	 */
	public MoveChain(int x1, int y1, int x2,
					 int x3, int y3, int x4,
					 int x5, int y5, int y6,
					 int player) {
		
		this.player = player;
		// Capacity 10 only presizes the vector; addJump grows it as needed.
		this.segments = new Vector(10);
		this.segments.add(new Segment(x1, y1, x2, 16));
		this.segments.add(new Segment(x3, y3, x4, 16));
		this.segments.add(new Segment(x5, y5, 16, y6));
		this.jumpCount = 1;
	}
	
	public int getStartY() {
		if(this.segments != null)
			return ((Segment) this.segments.elementAt(0)).y1;
		else
			return -1;
	}
	
	/**
	 * Appends a step segment and a jump segment at positions 2d and 2d+1 for the next depth. On a
	 * two-segment chain, one call gives size 4 and jumpCount 1, so getNextStartY(0) then reads
	 * segment 2.
	 */
	public void addJump(int x1, int y1, int x2,
			int x3, int y3, int y4) {
		
		Segment s;
		s = new Segment(x1, y1, x2, 16);
		segments.add(s);
		s = new Segment(x3, y3, 16, y4);
		segments.add(s);

		this.jumpCount++;
	}
	
	//is the piece crowned by the step at the given depth?
	public boolean crownsAt(int moveDepth) {
		// If either lookup returns -1, there is no crowning. For a two-segment chain at depth 0,
		// segment 0's x2 is compared with segment 1's y2.
		int endPoint = this.getEndpoint(moveDepth);
		int nextEndY = this.getNextEndY(moveDepth);
		if(endPoint == -1 || nextEndY == -1)
			return false;
		else if(endPoint != nextEndY)
			return true;
		else
			return false;
	}
	
	public int getStartX() {
		if(this.segments != null)
			return ((Segment) this.segments.elementAt(0)).x1;
		else
			return -1;
	}
	
	/**
	 * The index is not bounds-checked: past the end, elementAt throws instead of returning -1.
	 */
	public int getStartYAt(int index) {
		Segment s = (Segment) this.segments.elementAt(index * 2);
		if(s != null)
			return s.y1;
		else
			return -1;
	}
	
	//x2 of the first segment, y2 of the segment at later depths
	public int getEndpoint(int index) {
		Segment s;
		// Checked bound: index 1 on a three-segment chain tests 2 < 3 and returns segment 2's y2,
		// while index 2 returns -1.
		if((index * 2) < this.segments.size())
			s = (Segment) this.segments.elementAt(index * 2);
		else
			s = null;
		
		if(s != null)
			if (index == 0)
				return s.x2;
			else
				return s.y2;
		else
			return -1;
	}
	
	public boolean isJump() {
		return this.jumpCount > 0;
	}
	
	/**
	 * Reads y1 of the last segment, not y2; on a plain move that is the constructor's y3.
	 */
	public int getEndY() {
		if(this.segments != null)
			return ((Segment) this.segments.elementAt(this.segments.size() - 1)).y1;
		else
			return -1;
	}
	
	public int getStartXAt(int index) {
		Segment s = (Segment) this.segments.elementAt(index * 2);
		if(s != null)
			return s.x1;
		else
			return -1;
	}

	public int getEndX() {
		if (this.segments != null)
			return ((Segment) this.segments.elementAt(this.segments.size() - 1)).x1;
		else
			return -1;
	}

	public int getJumpStartY(int index) {
		if(!this.isJump())
			return -1;
		Segment s;
		if((index * 2 + 1) < this.segments.size())
			s = (Segment) this.segments.elementAt(index * 2 + 1);
		else
			s = null;
		if(s != null)
			return s.y1;
		else
			return -1;
	}

	public int getJumpEndX(int index) {
		if(!this.isJump())
			return -1;
		Segment s;
		if((index * 2 + 1) < this.segments.size())
			s = (Segment) this.segments.elementAt(index * 2 + 1);
		else
			s = null;
		if(s != null)
			return s.x2;
		else
			return -1;
	}

	public int getJumpStartX(int index) {
		if(!this.isJump())
			return -1;
		Segment s;
		if((index * 2 + 1) < this.segments.size())
			s = (Segment) this.segments.elementAt(index * 2 + 1);
		else
			s = null;
		if(s != null)
			return s.x1;
		else
			return -1;
	}

	/**
	 * Without a jump the depth is ignored and segment 1 is read. With one, depth 0 of a
	 * three-segment chain reads segment 2 and depth 1 returns -1.
	 */
	public int getNextStartY(int index) {
		Segment s;
		if(this.isJump())
			index = index * 2 + 2;
		else
			index = 1;
		if(index < this.segments.size())
			s = (Segment) this.segments.elementAt(index);
		else
			s = null;
		if(s != null)
			return s.y1;
		else
			return -1;
	}
	
	public int getNextEndY(int index) {
		Segment s;
		if(this.isJump())
			index = index * 2 + 2;
		else
			index = 1;
		if(index < this.segments.size())
			s = (Segment) this.segments.elementAt(index);
		else
			s = null;
		if(s != null)
			return s.y2;
		else
			return -1;
	}
	
	public int getNextStartX(int index) {
		Segment s;
		if(this.isJump())
			index = index * 2 + 2;
		else
			index = 1;
		if(index < this.segments.size())
			s = (Segment) this.segments.elementAt(index);
		else
			s = null;
		if(s != null)
			return s.x1;
		else
			return -1;
	}	
}
