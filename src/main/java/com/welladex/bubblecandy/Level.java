/*
 * Holds one level's data: the ball layout in levballs, the balls to shoot in serveballs, and a
 * type and target value; the helper methods count entries of levballs.balls, with calNum counting
 * only non-zero entries.
 */
package com.welladex.bubblecandy;

public class Level {

	static class Levballs {
		int[] balls;
		int lines;
		int oneline;
		int ballsNum;

		int[][] rowBalls;
	}

	static class Serveballs {
		int[] balls;
		int lines;
		int oneline;

		int[][] rowBalls;
	}

	public Levballs levballs = new Levballs();
	public Serveballs serveballs = new Serveballs();

	public int type;
	public int target;

	/**
	 * Must run after levballs.balls is filled; ballsNum is only updated here.
	 */
	public void calNum() {
		int k = 0;
		for (int i = 0; i < levballs.balls.length; i++) {
			if (levballs.balls[i] != 0)
				k++;
		}

		levballs.ballsNum = k;
	}

	/**
	 * Counts exact matches of type, so passing 0 counts the entries that calNum skips.
	 */
	public int getBallNum(int type) {
		int count = 0;
		for (int i = 0; i < levballs.balls.length; i++) {
			if (type == levballs.balls[i])
				count++;
		}

		return count;
	}

	public int getFruitNum() {
		int count = 0;
		for (int i = 0; i < levballs.balls.length; i++) {
			if (Ball.isFruit(levballs.balls[i]))
				count++;
		}

		return count;
	}
}
