/*
 * Holds the player's progress: counters plus one LevInfo per level, found by level number.
 * saveScore records a result, updateLevs raises the unlocked-level count, and the getters read or
 * total the per-level records.
 */
package com.welladex.bubblecandy;

class GameInfo {
    public int x_bossLevAll;
    public int x_bombNum;
    public int x_waveNum;
    public int x_bombUnlock;
    public int x_steelUnlock;
    public int x_gold;
    public int x_steelNum;
    public int x_waveUnlock;
    public int x_active_count;
    public int x_HP;	
    public long x_HP_second;
    public int x_addbubble;
    public int x_lockAllLevsByMoney = 1;
    
    public LevInfo[] levs;
    
    public static class LevInfo{
		public int level;
		public int finishInfo;
		public int maxScore;
		public int starNum;
		public LevInfo(){
			
		}
		public LevInfo(int lev){
			level = lev;
			finishInfo = 0;
			maxScore = 0;
			starNum = 0;
		}
		/**
		 * Stores the score as given but keeps the higher star count; saveScore calls it only when
		 * the score beats maxScore.
		 */
		public void updateMaxScore(int score, int stars){
			maxScore = score;
			if(stars>starNum){
				starNum = stars;
			} 
		}
    }
    
    /**
     * E.g. stored 500 with 3 stars, new successful score 800 rated 2 stars: maxScore becomes 800,
     * stars stay 3, returns true. A score of 400 changes only finishInfo.
     */
    public boolean saveScore(int total_ball, int level, int score, boolean success){
    	boolean new_record = false;
    	if(getLevInfo(level).finishInfo!=1&&success == true){
    		getLevInfo(level).finishInfo = 1;
    	}
    	if(score>getLevInfo(level).maxScore){
			getLevInfo(level).updateMaxScore(score,Utilities.ScoreToStars(total_ball, level, score, success));
			new_record = true;
		}
    	return new_record;
    }
    
    /**
     * Searches by the level field, not the array index, and returns null when nothing matches, so
     * every level queried through the getters must exist in levs.
     */
    public LevInfo getLevInfo(int lev){
    	for(int i=0;i<levs.length;i++){
    		if(lev == levs[i].level){
    			return levs[i];
    		}
    	}
    	return null;
    }
    
    /**
     * Completing level 4 raises x_active_count to 5 unless it is already higher, capped at
     * max_level - 1.
     */
    public void updateLevs(int level){
    	int passLevel = level+1;
		if(passLevel>x_active_count){
			x_active_count=passLevel;
			if(x_active_count>=Settings.SpeNums.max_level){
				x_active_count=Settings.SpeNums.max_level-1;
			}
		}
    }
    
    public int getScoreInLevel(int level){
		return getLevInfo(level).maxScore;
	}
    
    public int getStarsInLevel(int level){
		return getLevInfo(level).starNum;
	}
    
    public boolean getFinishInfo(int level){
		return getLevInfo(level).finishInfo==1;
	}
    
    public int getTotalStar(){
		int starnum = 0;
		for (int i = 0; i < Settings.SpeNums.max_level; i++) {
			starnum+=getLevInfo(i).starNum;
		}
		return starnum;
	}
	
	public int getTotalScore(){
		int score = 0;
		for (int i = 0; i < Settings.SpeNums.max_level; i++) {
			score+=getLevInfo(i).maxScore;
		}
		return score;
		
	}


}
