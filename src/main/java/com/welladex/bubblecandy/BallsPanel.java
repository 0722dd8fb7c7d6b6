/*
 * A scene2d group that moves its children vertically each frame and carries its particle effects
 * along with it. Before a drop speed is chosen, it eases toward a bottom position supplied through
 * updateBottom. After setSpeed, it slides down by a fixed amount per frame, which speedUp and
 * speedNormal scale by ten. Movement halts while the shared GameState reports pause, finish, ice
 * or up, or before the game starts; draw renders the effects and prunes the finished ones.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

public class BallsPanel extends Group {
    public static final int DROP_QUICK = 0;
    public static final int DROP_NORMAL = 1;
    public static final int DROP_SLOW = 2;

    private float QUICK;
    private float NORMAL;
    private float SLOW;
    private float mSpeed;

    public static int PANEL_TOP;
    final int PANEL_BOTTOM = 400;
    public float panel_bottom;

    //用于加速
    private float rate = 0.5f;

    public int STATE = -1;

    ArrayList<ParticleEffect> particleEffects = new ArrayList<ParticleEffect>();

    GameScreen.GameState mGameState;

    /**
     * The level band picks the row of Settings.DropSpeeds: levels up to 40 use row 0, 41 to 80 use
     * row 1, and above 80 use row 2. Column 0 is the normal speed and column 1 the slow one.
     */
    public BallsPanel(GameScreen.GameState gameState) {
        mGameState = gameState;
        QUICK = 5f;
        if (gameState.current_level<=40) {
            NORMAL = Settings.DropSpeeds[0][0];
            SLOW = Settings.DropSpeeds[0][1];
        }else if (40<gameState.current_level&&gameState.current_level <= 80){
            NORMAL = Settings.DropSpeeds[1][0];
            SLOW = Settings.DropSpeeds[1][1];
        }else{
            NORMAL = Settings.DropSpeeds[2][0];
            SLOW = Settings.DropSpeeds[2][1];
        }

        PANEL_TOP = 1000;
    }

    @Override
    public void act(float delta) {
        if (!mGameState.isGamePause)
            super.act(delta);
        if(mGameState.isGamePause||mGameState.isFinished||mGameState.isIceFlag||mGameState.isUpFlag)
            return;
        if(!mGameState.GameStart)
            return;
        float deltaY = 0;
        // STATE stays -1 until setSpeed is called; until then each frame covers 1% of the gap to
        // PANEL_BOTTOM, e.g. panel_bottom 600 gives deltaY -2.
        if (STATE != -1) deltaY = -mSpeed;
        else {
            deltaY = (PANEL_BOTTOM - panel_bottom) / 100;
        }
        moveBy(0, deltaY);

        // Effects are shifted by the same deltaY, reading the position from their first emitter,
        // so they ride along with the panel.
        int i = particleEffects.size() - 1;
        for (; i >= 0; i--) {
            if (!particleEffects.get(i).isComplete()) {
                float after_pos = particleEffects.get(i).getEmitters().get(0).getY() + deltaY;
                particleEffects.get(i).setPosition(particleEffects.get(i).getEmitters().get(0).getX(), after_pos);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Walking backwards lets completed effects be removed without skipping the next one.
        int i = particleEffects.size() - 1;
        for (; i >= 0; i--) {
            if (particleEffects.get(i).isComplete()) {
                particleEffects.remove(i);
            } else
                particleEffects.get(i).draw(batch, Gdx.graphics.getDeltaTime());
        }
    }

    public void addParticle(ParticleEffect particle) {
        particleEffects.add(particle);
    }

    /**
     * Speed is the base value times rate, so a drop chosen after speedUp is already fast; an
     * unknown code leaves both speed and STATE unchanged.
     */
    public void setSpeed(int speed) {
        switch (speed) {
            case DROP_QUICK:
                mSpeed = QUICK * rate;
                STATE = DROP_QUICK;
                break;
            case DROP_NORMAL:
                mSpeed = NORMAL * rate;
                STATE = DROP_NORMAL;
                break;
            case DROP_SLOW:
                mSpeed = SLOW * rate;
                STATE = DROP_SLOW;
                break;
        }
    }

    public void updateBottom(float pos) {
        panel_bottom = pos;
    }

    /**
     * Current Y of the panel, optionally lowered by half a drop step.
     */
    public float getMyY(boolean isHalf) {
        float value = 0;
        if (isHalf) {
            value = mSpeed / 2.f;
        }
        return getY() - value;
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * This only acts at the normal rate, so repeated calls do not compound; multiplying mSpeed by
     * 10 keeps it equal to base times the new rate (0.5 becomes 5).
     */
    public void speedUp() {
        if (rate == 0.5f) {
            rate = 5.f;
            mSpeed *= 10.f;
        }
    }

    public void speedNormal() {
        if (rate == 5.f) {
            rate = 0.5f;
            mSpeed *= 0.1f;
        }
    }
}
