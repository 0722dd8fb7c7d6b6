/*
 * An image button that drifts around a circle, can wobble horizontally, and replays an optional
 * action when released. setFirstPosition fixes the circle's center and radius. act recomputes the
 * position every frame, so a plain setPosition call is overwritten on the next frame.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BubbleButton extends Image {
    private float circlex;
    private float circley;
    private float radius;
    TextureRegionDrawable normalDrawable = new TextureRegionDrawable();
    private Action mAction = null;
    private float ratio = 0.05f;;
    /**
     * MathUtils.random(int) yields 0 or 1, so each button starts its orbit at a phase of 0 or 1
     * radian.
     */
    private float totalTime = MathUtils.random(1);
    private boolean bubbleLike = false;

    public BubbleButton(TextureRegion region){
        super(region);
        normalDrawable.setRegion(region);

        Utilities.setCenterOrigin(this);

        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(mAction!=null)
                    addAction(mAction);
            }
        });
    }

    /**
     * Sets the base position the button floats around.
     */
    public void setFirstPosition(float tx, float ty){
        super.setPosition(tx, ty);
        // The radius scales with width, e.g. a width of 200 and the default ratio of 0.05 give 10.
        radius = getWidth()*ratio;
        circlex = tx;
        circley = ty;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        totalTime += delta;
        // Sine on x and cosine on y trace a full circle every 2π seconds; bubbleLike stretches the
        // x scale between 0.98 and 1.02 on the same clock.
        setPosition(circlex+radius*MathUtils.sin(totalTime), circley+radius*MathUtils.cos(totalTime));
        if(bubbleLike)
            setScale(1.f+0.02f*MathUtils.sin(totalTime), 1.f);
    }

    public void setRatio(float f){
        ratio = f;
        setFirstPosition(circlex, circley);
    }

    public void setAction(Action action){
        mAction = action;
    }

    public void setBubbleLike(boolean b){
        bubbleLike = b;
        if(!bubbleLike)
            setScale(1);
    }
}
