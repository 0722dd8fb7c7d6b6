/*
 * Draws a score bar that fills with the points gained since the last restart, up to FULL_SCORE.
 * setScore turns that gain into a fraction, restart makes the current score the new baseline, and
 * draw crops the texture to that fraction and rotates it upright.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class VerticalProgress extends Actor {
    float width,height;
    float x,y;
    float mProgress=0;
    boolean isFull=false;

    final int FULL_SCORE=30000;

    int last_score=0;
    int current_score=0;

    TextureRegion jindutiao;

    public VerticalProgress() {
        jindutiao = new TextureRegion(Assets.ball.get("31"));
        // Calls the two-argument overload below, which only stores the texture's full size for
        // draw to scale.
        this.setBounds(jindutiao.getRegionWidth(),jindutiao.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Crop the bar to the current progress and rotate it so it grows vertically
        jindutiao.setRegionWidth((int)(this.width*mProgress));
        batch.draw(jindutiao,x,y,0,0,jindutiao.getRegionWidth(),jindutiao.getRegionHeight(),1,1,90);
    }

    public void setPos(float x,float y){
        this.x=x;
        this.y=y;
    }


    public void setBounds(float w,float h){
        width=w;
        height=h;
    }

    public void restart(){
        isFull=false;
        last_score=current_score;
        mProgress=0;
    }

    public void setScore(int score){
        current_score=score;

        // For example, a baseline of 10000 and a score of 25000 give 15000/30000 = 0.5; gains of
        // 30000 or more cap at 1.
        float temp=(current_score-last_score)*1.0f/FULL_SCORE;
        if(temp>=1){
            temp=1;
        }
        mProgress=temp;
        // Once set, isFull stays true until restart clears it.
        if(mProgress==1){
            isFull=true;
        }
    }
}
