/*
 * A bubble actor whose texture is picked by an integer type code. It moves by a velocity while
 * flying and snaps into a grid slot when it joins the panel. Each act step moves it and bounces it
 * off the side walls, and draw adds optional fire and plus particle effects. Removing a burning
 * ball is delayed one second: the ball is hidden at once, but its fire keeps drawing. Static
 * predicates sort type codes against constants in Settings.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Ball extends Image implements Cloneable{
	
	/**
	 * Scale applied about the origin in init and restored in changeColor, so a ball draws 10%
	 * larger than its slot.
	 */
	public static final float ratio = 1.1f;
	/**
	 * Type code: it picks the texture and is what equal and the static predicates compare.
	 */
	int mValue;
	boolean isEven;
	boolean markedToDrop = false;
	boolean isDroping = false;
	int posx;
	int posy;
	private boolean isFlying = false;
	private Velocity velocity = new Velocity();
	/**
	 * Horizontal shift set by setPos: 0 on even rows, OFFSET (half a slot) on odd rows, added in
	 * setPanelPosition.
	 */
	int offset;
	int OFFSET;
	/**
	 * Once set, moveOn stops moving the ball and draw skips its image, but a fire effect still
	 * draws.
	 */
	boolean hasDead = false;
	boolean fireUp = false;
	ParticleEffect fireEffect;
	ParticleEffect plusEffect;
	Action animation;

	
	//設定飛行狀態
	public void setFlying(boolean value){
		this.isFlying = value;
	}
	
	//回傳飛行狀態
	public boolean getFlying(){
		return this.isFlying;
	}
	
	/**
	 * super.clone is shallow, so the velocity is copied to let the clone move on its own; effects
	 * and animation stay shared.
	 */
	public Ball clone() {
		Ball o = null;
        try {
            o = (Ball) super.clone();
            o.velocity = velocity.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
	
	class Velocity implements Cloneable{
		float x;
		float y;
		public Velocity clone(){
	        Velocity o=null;
	        try{
	            o =(Velocity)super.clone();
	        }catch(CloneNotSupportedException e){
	            e.printStackTrace();
	        }
	        return o;
	    }
	}

	public Ball(int type) {
		// The texture key is the type as a string, so type 3 looks up "3".
		super(Assets.ball.get("" + type));
		init(type, false);
	}
	
	public Ball(int type, boolean even) {
		super(Assets.ball.get("" + type));
		init(type, even);
	}

	

	public void changeColor(int color){
		
		setDrawable(new TextureRegionDrawable(Assets.ball.get("" + color)));	
		// Only a ball that was the empty type loses its shake action here, and its scale is set
		// back to ratio; the animation field is not cleared.
		if(isEmpty(mValue) && animation != null){
			removeAction(animation);
			setScale(ratio);
		}
		mValue = color;
	}
	
	public void fireUp(){
		fireEffect = new ParticleEffect();
		fireEffect.load(Gdx.files.internal("particle/fire.p"), Assets.effectAtlas);
		fireEffect.start();
		fireUp = true;
	}
	public boolean equal(Ball ball) {
		// Only the other ball's drop mark is checked, not this one's.
		return !ball.markedToDrop && mValue==ball.mValue ;
	}
	
	public void init(int type, boolean even) {
		this.mValue = type;
		setSize(GameScreen.slotWidth, GameScreen.slotWidth);
		Utilities.setCenterOrigin(this);
		setScale(ratio);		
		// Integer division: a slotWidth of 45 gives 22.
		OFFSET = GameScreen.slotWidth/2;
		isEven = even;
		// At most one branch runs; only the plus effect gets a start position here, and draw keeps
		// it centred.
		if(isEmpty(type)){
			animation = Utilities.getBubbleShake();
			addAction(animation);
		}
		else if(isKey(type)){
			addAction(Utilities.getBeatAction());
		}
		else if(isBubAdd(type)){
			plusEffect = new ParticleEffect();
			plusEffect.load(Gdx.files.internal("particle/ball_plus.p"), Assets.effectAtlas);		
			plusEffect.setPosition(getCenterX(),getCenterY());
			plusEffect.start();
		}
	}

	public void setPos(int x, int y) {
		// offset is read from isEven at call time, so setEven must come first, as joinPanel does.
		offset = isEven?0:OFFSET;
		this.posx = x;
		this.posy = y;
	}

	public void setEven(boolean value) {
		this.isEven = value;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		moveOn();
		if(fireUp){
			fireEffect.setPosition(getCenterX(),getCenterY());
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(fireUp){
			// Drawn before the hasDead check, so the fire keeps burning during the delay in
			// remove.
			fireEffect.draw(batch,Gdx.graphics.getDeltaTime());
		}
		if(!hasDead){
			super.draw(batch, parentAlpha);
			if(plusEffect != null){
				plusEffect.setPosition(getCenterX(),getCenterY());
				plusEffect.draw(batch,Gdx.graphics.getDeltaTime());
			}
		}
	}
	
	//移動一步，碰到左右牆時反彈
	public void moveOn(){
		
		// A velocity.x of 0 skips the whole step, so a ball moving only vertically does not move.
		if(hasDead || velocity.x==0)return;
		if(getX() + velocity.x < Settings.leftwall){
	    	changeDirection();
	    	// After the flip this mirrors the overshoot about x = 0. If leftwall were 0, x = 3 and
	    	// velocity.x = -5 would reach -2; velocity.x becomes 5 and x becomes 2.
	    	setPosition(velocity.x - 
	    			getX() , getY() + velocity.y);
	    }
	    else if(getX() + velocity.x > Settings.rightwall - GameScreen.slotWidth){
	    	changeDirection();
	    	// With R = rightwall - slotWidth and velocity already negated, this gives 2R - (x +
	    	// old velocity.x). For R = 435, x = 430 and velocity.x = 10 the target 440 becomes
	    	// 430.
	    	setPosition(Settings.rightwall - GameScreen.slotWidth + velocity.x + 
	    			(Settings.rightwall - GameScreen.slotWidth - getX()) , getY() + velocity.y);
	    
	    }
	    else{
	    	setPosition(getX() + velocity.x, getY() + velocity.y);
	    }
	}
	
	/**
	 * Walls are tested with getX() plus half the velocity, and half a slot is added after
	 * mirroring. Velocity is not changed and no sound plays.
	 */
	public float getNextHalfCenterX(){
		
		// This predicts the center half a step ahead and mirrors it off the same walls as
		// moveOn(). The right wall mirrors about 480 - slotWidth, so x becomes
		// 960 - 2 * slotWidth - x.
		return 
			getX() + velocity.x/2 < Settings.leftwall ? 
			-getX() - velocity.x/2 + GameScreen.slotWidth/2:
			(getX() + velocity.x/2 > Settings.rightwall - GameScreen.slotWidth ? 
			2 * Settings.rightwall - 2 * GameScreen.slotWidth 
			- velocity.x/2 - getX() + GameScreen.slotWidth/2:
			getCenterX() + velocity.x/2);
	}
	
	public float getNextHalfCenterY(){
		return getCenterY() + velocity.y/2;
	}
	
	@Override
	public boolean remove() {
		// Returns true at once but leaves the actor on stage. The delayed action clears fireUp and
		// calls remove again, which then falls through to super.remove.
		if(fireUp){
			hasDead = true;
			fireEffect.setDuration(100);
			addAction(Actions.delay(1.0f, new Action(){
				@Override
			    public boolean act(float delta) {
					fireUp = false;
					fireEffect.dispose();
					remove();				
				    return true;
				}}));
			return true;
		}
		else
			return super.remove();
	}
	
	public void changeDirection(){
		// A stationary ball neither flips nor plays the rebound sound.
		if(velocity.x!=0){
			Utilities.playSound(Assets.sound_rebound);
			velocity.x *= -1;
		}
	}
	
	public void setPanelPosition(int x, int y){
	
		// Column x shifts by the row offset; row y is counted down from PANEL_TOP. With slotWidth
		// 45 and offset 22, x = 2 gives 112, and row 0 sits one slotHeight below the top.
		setPosition(
				x * GameScreen.slotWidth + 
				offset, 
				BallsPanel.PANEL_TOP - ((y+1) * GameScreen.slotHeight));
	
	}
	
	public void setVelocity(float x, float y){
		this.velocity.x = x;
		this.velocity.y = y;
	}
	
	/**
	 * Returns the live object, so changes to it move this ball.
	 */
	public Velocity getVelocity(){
		return this.velocity;
	}
	
	public void joinPanel(int x, int y, boolean value){
		setEven(value);  //設定狀態為偶數列
		setVelocity(0,0);  //停止
		setPos(x, y);  //設定panel的位置
		setPanelPosition(x,y);  //設定實際的座標
	}
	

	public float getCenterX(){
		// Uses slotWidth for both centres and ignores the scale set by ratio.
		return getX() + GameScreen.slotWidth/2;
	}
	
	
	public float getCenterY(){
		return getY() + GameScreen.slotWidth/2;
	}
	
	/**
	 * Linear scan; true on the first matching entry.
	 */
	public static boolean isBoss(int color) {		
		for(int i=0;i<Settings.bosses.length;i++)
			if(color==Settings.bosses[i])
				return true;
		return false;
	}
	
	
	public static boolean isBubAdd(int color) {		
		
		return color==Settings.SpeBubs.bubAdd;
	}
	
	public static boolean isThorn(int color) {		
		
		return color==Settings.SpeBubs.thorn;
	}
	
	public static boolean isKey(int color) {		
		return color==Settings.SpeBubs.bubKey;
	}
	
	public static boolean isDoor(int color) {
		return color==Settings.SpeBubs.bubDoor;
	}
	
	
	public static boolean isThunder(int color) {		
		return color==Settings.SpeBubs.thunder;
	}
	
	public static boolean isBubIce(int color) {		
		return color==Settings.SpeBubs.bubIce;
	}
	
	
	
	public static boolean isBlack(int color) {		
		return color==Settings.SpeBubs.black;
	}
	
	public static boolean isEnegy(int color) {		
		return color==Settings.SpeBubs.energy;
	}
	
	
	
	public static boolean isEmpty(int color) {		
		return color==Settings.SpeBubs.empty;
		
	}
	
	public static boolean isGold(int color) {		
		return color==Settings.SpeBubs.bubGold;
	}
	
	public static boolean isQues(int color) {		
		return color==Settings.SpeBubs.ques;
	}
	
	
	public static boolean isDown(int color) {		
		return color==Settings.SpeBubs.down;
	}
	
	
	public static boolean isMul(int color) {		
		return color==Settings.SpeBubs.mul;
	}
	
		
	public static boolean isIce(int color) {		
		// Two codes count as ice, as in isBomb, isBubV, isSteel and isWave.
		return color==Settings.SpeBubs.ice || color== Settings.SpeBubs.ice_s;
	}
	
	
	public static boolean isBomb(int color) {		
		return color==Settings.SpeBubs.bomb || color== Settings.SpeBubs.bomb_s;
	}
	
		
	public static boolean isBubV(int color) {		
		return color==Settings.SpeBubs.bubV || color== Settings.SpeBubs.bubV_s;
	}
	
	
	public static boolean isSteel(int color) {		
		return color==Settings.SpeBubs.steel || color== Settings.SpeBubs.steel_s;
	}
	
	
	public static boolean isWave(int color) {		
		return color==Settings.SpeBubs.wave || color== Settings.SpeBubs.wave_s;
	}
		
	
	public static boolean isFruit(int color) {		
		// Both bounds are inclusive, as in the other range checks below.
		return color>=Settings.SpeNums.fruitFirst && color<=Settings.SpeNums.fruitLast;
	}
	
	public static boolean isDye(int color) {		
		return color>=Settings.SpeNums.dyeFirst && color<=Settings.SpeNums.dyeLast;
	}
	
	
	public static boolean isSplit(int color) {		
		return color>=Settings.SpeNums.splitFirst && color<=Settings.SpeNums.splitLast;
	}
	
	public static boolean isBase(int color) {		
		return color>=Settings.SpeNums.baseFirst && color<=Settings.SpeNums.baseLast;
	}
	
	public static boolean isBird(int color) {		
		return color>=Settings.SpeNums.birdFirst && color<=Settings.SpeNums.birdLast;
	}
	
	public static boolean isStonePlate(int color) {		
		return color==Settings.SpeBubs.plate2;
	}
	
	public static boolean isWoodPlate(int color) {		
		return color==Settings.SpeBubs.plate1;
	}
	
	
	
	
}
