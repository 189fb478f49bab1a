/*
 * Sprite that draws a clock face with two pointer child sprites whose rotation follows the system
 * time. The pointers are set once in the constructor and then again every 10 seconds by a
 * repeating timer on the clock. The short pointer turns 30 degrees per hour plus the fraction of
 * the current hour, and the long pointer turns 6 degrees per whole minute.
 */
package com.midetec.kebabpalace.object;

import com.midetec.kebabpalace.manager.ResourcesManager;

import java.util.Calendar;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Analogclock extends org.andengine.entity.sprite.Sprite {
    public Analogclock(final float pX, final float pY,
                       final VertexBufferObjectManager vbo, final Camera camera, final float scale) {
        super(pX, pY, ResourcesManager.getInstance().objRegionClock, vbo);

        // Both pointers start at the centre of the face in the face's local coordinates.
        final Sprite small = new Sprite(getWidth()/2,getHeight()/2, ResourcesManager.getInstance().objRegionClockPointerSmall, vbo);
        final Sprite big = new Sprite(getWidth()/2,getHeight()/2, ResourcesManager.getInstance().objRegionClockPointerBig, vbo);

        setScale(scale);
        small.setScale(scale);
        big.setScale(scale);

        // The anchor sits near each pointer's base, so rotation pivots on the clock centre, not
        // the pointer middle.
        small.setAnchorCenter(0.5f,0.10f);
        big.setAnchorCenter(0.5f,0.10f);

        final Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        // Calendar.HOUR runs from 0 to 11; at 3:30 this gives 3 + 30/60 = 3.5, and 3.5 * 30 = 105
        // degrees.
        float hours = c.get(Calendar.HOUR) + ((float)c.get(Calendar.MINUTE)/ 60);

        // Set the clock according to system time
        small.setRotation(hours*30);
        // At 30 minutes this gives 30 * 6 = 180 degrees.
        big.setRotation(minutes*6);

        // The timer repeats every 10 seconds, so a pointer can lag the real time by up to 10
        // seconds.
        registerUpdateHandler(new TimerHandler(10, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Read the current time again so the pointers keep moving
                Calendar now = Calendar.getInstance();
                int minutes = now.get(Calendar.MINUTE);
                float hours = now.get(Calendar.HOUR) + ((float)now.get(Calendar.MINUTE)/60);

                small.setRotation(hours*30);
                big.setRotation(minutes*6);
            }
        }));

        attachChild(small);
        attachChild(big);
    }

}
