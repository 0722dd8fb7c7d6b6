/*
 * Builds cumulative percentage tables, one for each pair of a level from 1 to 6 and a count from
 * level+1 to level+5, and serves them by a "level_count" string key. The constructor runs init.
 * init makes an SRB holding per-level weight columns built from three adjustment values and passes
 * it to initShootRate. That method turns each column into a running-sum array and stores it both
 * in a field and in shootTableAlls_up1. getShootRate only reads that map, so it relies on init
 * having run, which the constructor ensures.
 */
package com.welladex.bubblecandy;

import java.util.HashMap;

public class RateInfo {

	/**
	 * Each shootRateX_Y array is the table for level X and count Y, and its length is Y. The first
	 * Y minus X entries slice the base weight evenly, and each of the last X entries adds one
	 * further weight. These fields hold the same arrays as the map and are filled only by
	 * initShootRate.
	 */
	float[] shootRate1_2;
	float[] shootRate1_3;
	float[] shootRate1_4;
	float[] shootRate1_5;
	float[] shootRate1_6;

	float[] shootRate2_3;
	float[] shootRate2_4;
	float[] shootRate2_5;
	float[] shootRate2_6;
	float[] shootRate2_7;

	float[] shootRate3_4;
	float[] shootRate3_5;
	float[] shootRate3_6;
	float[] shootRate3_7;
	float[] shootRate3_8;

	float[] shootRate4_5;
	float[] shootRate4_6;
	float[] shootRate4_7;
	float[] shootRate4_8;
	float[] shootRate4_9;

	float[] shootRate5_6;
	float[] shootRate5_7;
	float[] shootRate5_8;
	float[] shootRate5_9;
	float[] shootRate5_10;

	float[] shootRate6_7;
	float[] shootRate6_8;
	float[] shootRate6_9;
	float[] shootRate6_10;
	float[] shootRate6_11;
	
	// Cumulative rate tables keyed by "left_right"
	HashMap<String, float[]> shootTableAlls_up1 = new HashMap<String, float[]>();
	/**
	 * getShootRate joins keys with this separator, while initShootRate writes its keys as literals
	 * containing an underscore. The two must match, or every lookup falls back to "1_2".
	 */
	public static final String SPLIT_STRING = "_";

	public RateInfo(){
		init();
	}
	
	/**
	 * With sAdd 0, bAdd 4 and stAdd 1, each SRB column still totals 100, because every add is
	 * taken out of a base value and put into the matching mul, bomb or steel value. For level 2,
	 * column 1, this gives base 82, mul 14 and bomb 4. Calling init again rebuilds every array and
	 * replaces each map entry under the same key.
	 */
	public void init(){
		int sAdd = 0;
		int bAdd = 4;
		int stAdd = 1;
		
		SRB srb = new SRB(sAdd, bAdd, stAdd);
		initShootRate(srb);
	}
	
	/**
	 * Builds the key from the two ints; for example, level 3 with 5 bubbles gives "3_5", a
	 * five-entry table. Any pair outside the 30 stored keys, such as level 7, or level 2 with 2
	 * bubbles, gets the "1_2" table instead of null. The returned array is the one held in the
	 * map, so writing into it changes what later calls see.
	 */
	public float[] getShootRate(int currentLevel, int bubbleCounts) {
		float[] rate = shootTableAlls_up1.get(new StringBuilder().append(currentLevel).append(SPLIT_STRING).append(bubbleCounts).toString());
		if(rate == null) rate =  shootTableAlls_up1.get("1_2");
		return rate;
	}
	
	/**
	 * Column k of each SRB row, for k from 1 to 5, feeds the table whose count is the level plus
	 * k, and index 0 is never read. Each table is a running sum: for level 1 and count 6, base1[5]
	 * is 94 and mul1[5] is 6, giving 18.8, 37.6, 56.4, 75.2, 94, 100. The divisions are float
	 * divisions because the array elements are floats, so fractions are kept.
	 */
	private void initShootRate(SRB srb){
		shootRate1_2 = new float[]{ srb.base1[1], srb.base1[1] + srb.mul1[1] };
		shootRate1_3 = new float[]{ srb.base1[2] / 2, srb.base1[2], srb.base1[2] + srb.mul1[2] };
		shootRate1_4 = new float[]{ srb.base1[3] / 3, srb.base1[3] *2 / 3, srb.base1[3], srb.base1[3] + srb.mul1[3] };
		shootRate1_5 = new float[]{ srb.base1[4] / 4, srb.base1[4] *2 / 4, srb.base1[4] *3 / 4, srb.base1[4], srb.base1[4] + srb.mul1[4] };
		shootRate1_6 = new float[]{ srb.base1[5] / 5, srb.base1[5] *2 / 5, srb.base1[5] *3 / 5, srb.base1[5] *4 / 5, srb.base1[5], srb.base1[5] + srb.mul1[5] };
		// From level 2 on, each extra weight adds one more running-sum entry. With init's values,
		// 2_3 becomes 82, 96, 100.
		shootRate2_3 = new float[]{ srb.base2[1], srb.base2[1] + srb.mul2[1],
				srb.base2[1]+srb.mul2[1]+srb.bomb2[1]};
		shootRate2_4 = new float[]{ srb.base2[2] / 2, srb.base2[2], 
				srb.base2[2] + srb.mul2[2],
				srb.base2[2]+srb.mul2[2]+srb.bomb2[2]};
		shootRate2_5 = new float[]{ srb.base2[3] / 3, srb.base2[3] *2 / 3, 
				srb.base2[3], srb.base2[3] + srb.mul2[3],
				srb.base2[3]+srb.mul2[3]+srb.bomb2[3] };
		shootRate2_6 = new float[]{ 
				srb.base2[4] / 4,
				srb.base2[4] *2 / 4,
				srb.base2[4] *3 / 4,
				srb.base2[4],
				srb.base2[4] + srb.mul2[4],
				srb.base2[4]+srb.mul2[4]+srb.bomb2[4] };
		
		shootRate2_7 = new float[]{ 
				srb.base2[5] / 5, 
				srb.base2[5] *2 / 5, 
				srb.base2[5] *3 / 5, 
				srb.base2[5] *4 / 5, 
				srb.base2[5], 
				srb.base2[5] + srb.mul2[5],
				srb.base2[5]+srb.mul2[5]+srb.bomb2[5] };
		
		// Level 3 adds steel after bomb. For 3_6 with init's values, the base of 85.8 is split
		// into thirds, giving about 28.6, 57.2 and 85.8, followed by 91.8, 97.8 and 100.
		shootRate3_4 = new float[]{ 
				srb.base3[1], 
				srb.base3[1] + srb.mul3[1],
				srb.base3[1]+srb.mul3[1]+srb.bomb3[1],
				srb.base3[1]+srb.mul3[1]+srb.bomb3[1]+srb.steel3[1] };
		shootRate3_5 = new float[]{ srb.base3[2] / 2, 
				srb.base3[2], 
				srb.base3[2] + srb.mul3[2],
				srb.base3[2]+srb.mul3[2]+srb.bomb3[2],
				srb.base3[2]+srb.mul3[2]+srb.bomb3[2]+srb.steel3[2] };
		
		shootRate3_6 = new float[]{ 
				srb.base3[3] / 3, 
				srb.base3[3] *2 / 3, 
				srb.base3[3], 
				srb.base3[3] + srb.mul3[3],
				srb.base3[3]+srb.mul3[3]+srb.bomb3[3],
				srb.base3[3]+srb.mul3[3]+srb.bomb3[3]+srb.steel3[3] };
		
		shootRate3_7 = new float[]{ 
				srb.base3[4] / 4, 
				srb.base3[4] *2 / 4, 
				srb.base3[4] *3 / 4, 
				srb.base3[4], 
				srb.base3[4] + srb.mul3[4],
				srb.base3[4]+srb.mul3[4]+srb.bomb3[4],
				srb.base3[4]+srb.mul3[4]+srb.bomb3[4]+srb.steel3[4]
				};
		
		shootRate3_8 = new float[]{ 
				srb.base3[5] / 5, 
				srb.base3[5] *2 / 5, 
				srb.base3[5] *3 / 5, 
				srb.base3[5] *4 / 5, 
				srb.base3[5], 
				srb.base3[5] + srb.mul3[5],
				srb.base3[5]+srb.mul3[5]+srb.bomb3[5],
				srb.base3[5]+srb.mul3[5]+srb.bomb3[5]+srb.steel3[5] };
		
		// Level 4 appends ice, which is 0 in columns 1 and 2, so in 4_5 and 4_6 the last two
		// entries are equal.
		shootRate4_5 = new float[]{ 
				srb.base4[1],
				srb.base4[1] + srb.mul4[1],
				srb.base4[1]+srb.mul4[1]+srb.bomb4[1],
				srb.base4[1]+srb.mul4[1]+srb.bomb4[1]+srb.steel4[1],
				srb.base4[1]+srb.mul4[1]+srb.bomb4[1]+srb.steel4[1]+srb.ice4[1]};
		shootRate4_6 = new float[]{ 
				srb.base4[2] / 2,
				srb.base4[2],
				srb.base4[2] + srb.mul4[2],
				srb.base4[2]+srb.mul4[2]+srb.bomb4[2],
				srb.base4[2]+srb.mul4[2]+srb.bomb4[2]+srb.steel4[2],
				srb.base4[2]+srb.mul4[2]+srb.bomb4[2]+srb.steel4[2]+srb.ice4[2]
				};
		shootRate4_7 = new float[]{ srb.base4[3] / 3, 
				srb.base4[3] *2 / 3, 
				srb.base4[3], 
				srb.base4[3] + srb.mul4[3],
				srb.base4[3]+srb.mul4[3]+srb.bomb4[3],
				srb.base4[3]+srb.mul4[3]+srb.bomb4[3]+srb.steel4[3],
				srb.base4[3]+srb.mul4[3]+srb.bomb4[3]+srb.steel4[3]+srb.ice4[3]};
		shootRate4_8 = new float[]{ srb.base4[4] / 4, srb.base4[4] *2 / 4, srb.base4[4] *3 / 4, 
				srb.base4[4], 
				srb.base4[4] + srb.mul4[4],
				srb.base4[4]+srb.mul4[4]+srb.bomb4[4],
				srb.base4[4]+srb.mul4[4]+srb.bomb4[4]+srb.steel4[4],
				srb.base4[4]+srb.mul4[4]+srb.bomb4[4]+srb.steel4[4]+srb.ice4[4]};
		shootRate4_9 = new float[]{ 
				srb.base4[5] / 5, 
				srb.base4[5] *2 / 5, 
				srb.base4[5] *3 / 5, 
				srb.base4[5] *4 / 5, 
				srb.base4[5], 
				srb.base4[5] + srb.mul4[5],
				srb.base4[5]+srb.mul4[5]+srb.bomb4[5],
				srb.base4[5]+srb.mul4[5]+srb.bomb4[5]+srb.steel4[5],
				srb.base4[5]+srb.mul4[5]+srb.bomb4[5]+srb.steel4[5]+srb.ice4[4]};
		
		// Level 5 appends blank. For 5_6 with init's values, the entries are 79, 89, 93, 94, 94,
		// 100.
		shootRate5_6 = new float[]{ 
				srb.base5[1],
				srb.base5[1] + srb.mul5[1],
				srb.base5[1]+srb.mul5[1]+srb.bomb5[1],
				srb.base5[1]+srb.mul5[1]+srb.bomb5[1]+srb.steel5[1],
				srb.base5[1]+srb.mul5[1]+srb.bomb5[1]+srb.steel5[1]+srb.ice5[1],
				srb.base5[1]+srb.mul5[1]+srb.bomb5[1]+srb.steel5[1]+srb.ice5[1]+srb.blank5[1],
				};
		
		shootRate5_7 = new float[]{ 
				srb.base5[2] / 2,
				srb.base5[2],
				srb.base5[2] + srb.mul5[2],
				srb.base5[2]+srb.mul5[2]+srb.bomb5[2],
				srb.base5[2]+srb.mul5[2]+srb.bomb5[2]+srb.steel5[2],
				srb.base5[2]+srb.mul5[2]+srb.bomb5[2]+srb.steel5[2]+srb.ice5[2],
				srb.base5[2]+srb.mul5[2]+srb.bomb5[2]+srb.steel5[2]+srb.ice5[2]+srb.blank5[2]
				};
		shootRate5_8 = new float[]{ 
				srb.base5[3] / 3,
				srb.base5[3] *2 / 3,
				srb.base5[3],
				srb.base5[3] + srb.mul5[3],
				srb.base5[3]+srb.mul5[3]+srb.bomb5[3],
				srb.base5[3]+srb.mul5[3]+srb.bomb5[3]+srb.steel5[3],
				srb.base5[3]+srb.mul5[3]+srb.bomb5[3]+srb.steel5[3]+srb.ice5[3],
				srb.base5[3]+srb.mul5[3]+srb.bomb5[3]+srb.steel5[3]+srb.ice5[3]+srb.blank5[3]
				};
		shootRate5_9 = new float[]{ srb.base5[4] / 4, srb.base5[4] *2 / 4, srb.base5[4] *3 / 4, 
				srb.base5[4], srb.base5[4] + srb.mul5[4],
				srb.base5[4]+srb.mul5[4]+srb.bomb5[4],
				srb.base5[4]+srb.mul5[4]+srb.bomb5[4]+srb.steel5[4],
				srb.base5[4]+srb.mul5[4]+srb.bomb5[4]+srb.steel5[4]+srb.ice5[4],
				srb.base5[4]+srb.mul5[4]+srb.bomb5[4]+srb.steel5[4]+srb.ice5[4]+srb.blank5[4]};
		shootRate5_10 = new float[]{ srb.base5[5] / 5, srb.base5[5] *2 / 5, srb.base5[5] *3 / 5, 
				srb.base5[5] *4 / 5, srb.base5[5], srb.base5[5] + srb.mul5[5],
				srb.base5[5]+srb.mul5[5]+srb.bomb5[5],
				srb.base5[5]+srb.mul5[5]+srb.bomb5[5]+srb.steel5[5],
				srb.base5[5]+srb.mul5[5]+srb.bomb5[5]+srb.steel5[5]+srb.ice5[5],
				srb.base5[5]+srb.mul5[5]+srb.bomb5[5]+srb.steel5[5]+srb.ice5[5]+srb.blank5[5]};
		
		// Level 6 appends v after blank, so its tables are the longest, from 7 entries in 6_7 up
		// to 11 in 6_11. With init's values, 6_7 is 80, 90, 94, 95, 95, 100, 100, because ice and
		// v are 0 in that column.
		shootRate6_7 = new float[]{ 
				srb.base6[1], 
				srb.base6[1] + srb.mul6[1],
				srb.base6[1]+srb.mul6[1]+srb.bomb6[1],
				srb.base6[1]+srb.mul6[1]+srb.bomb6[1]+srb.steel6[1],
				srb.base6[1]+srb.mul6[1]+srb.bomb6[1]+srb.steel6[1]+srb.ice6[1],
				srb.base6[1]+srb.mul6[1]+srb.bomb6[1]+srb.steel6[1]+srb.ice6[1]+srb.blank6[1],
				srb.base6[1]+srb.mul6[1]+srb.bomb6[1]+srb.steel6[1]+srb.ice6[1]+srb.blank6[1]+srb.v6[1],
				};
		
		shootRate6_8 = new float[]{ 
				srb.base6[2] / 2,
				srb.base6[2],
				srb.base6[2] + srb.mul6[2],
				srb.base6[2]+srb.mul6[2]+srb.bomb6[2],
				srb.base6[2]+srb.mul6[2]+srb.bomb6[2]+srb.steel6[2],
				srb.base6[2]+srb.mul6[2]+srb.bomb6[2]+srb.steel6[2]+srb.ice6[2],
				srb.base6[2]+srb.mul6[2]+srb.bomb6[2]+srb.steel6[2]+srb.ice6[2]+srb.blank6[2],
				srb.base6[2]+srb.mul6[2]+srb.bomb6[2]+srb.steel6[2]+srb.ice6[2]+srb.blank6[2]+srb.v6[2]
				};
		shootRate6_9 = new float[]{ 
				srb.base6[3] / 3,
				srb.base6[3] *2 / 3,
				srb.base6[3],
				srb.base6[3] + srb.mul6[3],
				srb.base6[3]+srb.mul6[3]+srb.bomb6[3],
				srb.base6[3]+srb.mul6[3]+srb.bomb6[3]+srb.steel6[3],
				srb.base6[3]+srb.mul6[3]+srb.bomb6[3]+srb.steel6[3]+srb.ice6[3],
				srb.base6[3]+srb.mul6[3]+srb.bomb6[3]+srb.steel6[3]+srb.ice6[3]+srb.blank6[3],
				srb.base6[3]+srb.mul6[3]+srb.bomb6[3]+srb.steel6[3]+srb.ice6[3]+srb.blank6[3]+srb.v6[3]
				};
		shootRate6_10 = new float[]{ srb.base6[4] / 4, srb.base6[4] *2 / 4, srb.base6[4] *3 / 4, 
				srb.base6[4], srb.base6[4] + srb.mul6[4],
				srb.base6[4]+srb.mul6[4]+srb.bomb6[4],
				srb.base6[4]+srb.mul6[4]+srb.bomb6[4]+srb.steel6[4],
				srb.base6[4]+srb.mul6[4]+srb.bomb6[4]+srb.steel6[4]+srb.ice6[4],
				srb.base6[4]+srb.mul6[4]+srb.bomb6[4]+srb.steel6[4]+srb.ice6[4]+srb.blank6[4],
				srb.base6[4]+srb.mul6[4]+srb.bomb6[4]+srb.steel6[4]+srb.ice6[4]+srb.blank6[4]+srb.v6[4]}; 
		shootRate6_11 = new float[]{ srb.base6[5] / 5, srb.base6[5] *2 / 5, srb.base6[5] *3 / 5, 
				srb.base6[5] *4 / 5, srb.base6[5], srb.base6[5] + srb.mul6[5],
				srb.base6[5]+srb.mul6[5]+srb.bomb6[5],
				srb.base6[5]+srb.mul6[5]+srb.bomb6[5]+srb.steel6[5],
				srb.base6[5]+srb.mul6[5]+srb.bomb6[5]+srb.steel6[5]+srb.ice6[5],
				srb.base6[5]+srb.mul6[5]+srb.bomb6[5]+srb.steel6[5]+srb.ice6[5]+srb.blank6[5],
				srb.base6[5]+srb.mul6[5]+srb.bomb6[5]+srb.steel6[5]+srb.ice6[5]+srb.blank6[5]+srb.v6[5]};
	
		// Keys are written as literals, so adding a table needs both a new array and a put here.
		// getShootRate cannot reach a table that exists only in a field.
		shootTableAlls_up1.put("1_2", shootRate1_2);
		shootTableAlls_up1.put("1_3", shootRate1_3);
		shootTableAlls_up1.put("1_4", shootRate1_4);
		shootTableAlls_up1.put("1_5", shootRate1_5);
		shootTableAlls_up1.put("1_6", shootRate1_6);
		
		shootTableAlls_up1.put("2_3", shootRate2_3);
		shootTableAlls_up1.put("2_4", shootRate2_4);
		shootTableAlls_up1.put("2_5", shootRate2_5);
		shootTableAlls_up1.put("2_6", shootRate2_6);
		shootTableAlls_up1.put("2_7", shootRate2_7);
		
		shootTableAlls_up1.put("3_4", shootRate3_4);
		shootTableAlls_up1.put("3_5", shootRate3_5);
		shootTableAlls_up1.put("3_6", shootRate3_6);
		shootTableAlls_up1.put("3_7", shootRate3_7);
		shootTableAlls_up1.put("3_8", shootRate3_8);
		
		shootTableAlls_up1.put("4_5", shootRate4_5);
		shootTableAlls_up1.put("4_6", shootRate4_6);
		shootTableAlls_up1.put("4_7", shootRate4_7);
		shootTableAlls_up1.put("4_8", shootRate4_8);
		shootTableAlls_up1.put("4_9", shootRate4_9);
		
		
		shootTableAlls_up1.put("5_6", shootRate5_6);
		shootTableAlls_up1.put("5_7", shootRate5_7);
		shootTableAlls_up1.put("5_8", shootRate5_8);
		shootTableAlls_up1.put("5_9", shootRate5_9);
		shootTableAlls_up1.put("5_10", shootRate5_10);


		shootTableAlls_up1.put("6_7", shootRate6_7);
		shootTableAlls_up1.put("6_8", shootRate6_8);
		shootTableAlls_up1.put("6_9", shootRate6_9);
		shootTableAlls_up1.put("6_10", shootRate6_10);
		shootTableAlls_up1.put("6_11", shootRate6_11);
		
	}
	
	
	/**
	 * Holds the raw percentage weights, one array per weight kind and level, each with six slots.
	 * Slot 0 is 0, and slots 1 to 5 are the columns for counts level+1 to level+5. Level N has N+1
	 * arrays: base plus N extra kinds. Slot k of all arrays for one level sums to 100 with the
	 * numbers shown, whatever add values are passed, since each add is subtracted and added once
	 * within a level.
	 */
	public class SRB{
		float[] base1;
		float[] mul1;
		float[] base2;
		float[] mul2;
		float[] bomb2;
		float[] base3;
		float[] mul3;
		float[] bomb3;
		float[] steel3;
		float[] base4;
		float[] mul4;
		float[] bomb4;
		float[] steel4;
		float[] ice4;
		float[] base5;
		float[] mul5;
		float[] bomb5;
		float[] steel5;
		float[] ice5;
		float[] blank5;
		float[] base6;
		float[] mul6;
		float[] bomb6;
		float[] steel6;
		float[] ice6;
		float[] blank6;
		float[] v6;
		
		/**
		 * sAdd moves weight from each base to the matching mul, bAdd moves it from base to bomb
		 * from level 2 on, and stAdd moves it from base to steel from level 3 on. Ice, blank and v
		 * take no add and stay fixed. With init's values, the smallest base is 78, in base6 column
		 * 3 (83 minus 5).
		 */
		public SRB(int sAdd, int bAdd, int stAdd){
			base1 = new float[]{0,85-sAdd,90-sAdd,	91-sAdd,	92-sAdd,	94-sAdd};
			mul1  = new float[]{0,15+sAdd, 10+sAdd, 	9+sAdd,	8+sAdd,		6+sAdd};
			
			base2 = new float[]{0,86-sAdd-bAdd,90-sAdd-bAdd,	91-sAdd-bAdd,	92-sAdd-bAdd,	93-sAdd-bAdd};
			mul2  = new float[]{0,14+sAdd, 8+sAdd, 	7+sAdd,	6+sAdd,		5+sAdd};
			bomb2 = new float[]{0,bAdd+0,bAdd+2,bAdd+2,bAdd+2,bAdd+2};
			
			base3 = new float[]{0,87-sAdd-bAdd-stAdd,90-sAdd-bAdd-stAdd,90.8f-sAdd-bAdd-stAdd,91.8f-sAdd-bAdd-stAdd,91.8f-sAdd-bAdd-stAdd};
			mul3  = new float[]{0,13+sAdd, 8+sAdd, 	6+sAdd,	5+sAdd,		5+sAdd};
			bomb3 = new float[]{0,bAdd+0,bAdd+2,bAdd+2,bAdd+2,bAdd+2};
			steel3 =new float[]{0,stAdd+0,stAdd+0,1.20f+stAdd, 1.2f+stAdd, 1.2f+stAdd};
			
			base4 = new float[]{0,88-sAdd-bAdd-stAdd,90-sAdd-bAdd-stAdd,90.5f-sAdd-bAdd-stAdd,91.5f-sAdd-bAdd-stAdd,91.5f-sAdd-bAdd-stAdd};
			mul4  = new float[]{0,12+sAdd, 8+sAdd, 	5+sAdd,	4+sAdd,		4+sAdd};
			bomb4 = new float[]{0,bAdd+0,bAdd+2,bAdd+2,bAdd+2,bAdd+2};
			steel4 =new float[]{0,stAdd+0,stAdd+0,1.20f+stAdd, 1.2f+stAdd, 1.2f+stAdd};
			ice4 =  new float[]{0,0,0,1.3f,1.3f,1.3f};
			
			base5 = new float[]{0,84-sAdd-bAdd-stAdd,85-sAdd-bAdd-stAdd,84-sAdd-bAdd-stAdd,85-sAdd-bAdd-stAdd,86-sAdd-bAdd-stAdd};
			mul5  = new float[]{0,10+sAdd, 7+sAdd, 	5+sAdd,	4+sAdd,		3+sAdd};
			bomb5 = new float[]{0,bAdd+0,bAdd+2,bAdd+2,bAdd+2,bAdd+2};
			steel5 =new float[]{0,stAdd+0,stAdd+0,1.20f+stAdd, 1.2f+stAdd, 1.2f+stAdd};
			// Column 3 sums to 100 like the others: 84+5+2+1.2+1.3+6.5.
			ice5 =  new float[]{0,0,0,1.3f,1.3f,1.3f};
			blank5 =  new float[]{0,6,6,6.5f,6.5f,6.5f};
			
			base6 = new float[]{0,85-sAdd-bAdd-stAdd,86-sAdd-bAdd-stAdd,83-sAdd-bAdd-stAdd,84-sAdd-bAdd-stAdd,85-sAdd-bAdd-stAdd};
			mul6  = new float[]{0,10+sAdd, 7+sAdd, 	5+sAdd,	4+sAdd,		3+sAdd};
			bomb6 = new float[]{0,bAdd+0,bAdd+2,bAdd+2,bAdd+2,bAdd+2};
			steel6 =new float[]{0,stAdd+0,stAdd+0,1.20f+stAdd, 1.2f+stAdd, 1.2f+stAdd};
			ice6 =  new float[]{0,0,0,1.3f,1.3f,1.3f};
			blank6 =  new float[]{0,5,5,6.5f,6.5f,6.5f};
			v6 =  new float[]{0,0,0,1,1,1};
		}
	}
}
