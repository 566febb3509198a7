/*
 * Gives an actor press feedback. touchDown records the touch point and, when change is on, saves
 * the actor's scale and shrinks it to 95%. touchUp restores the scale while the press is still
 * live. Dragging more than 10 units off the target cancels the press: it clears isTouched and
 * restores the scale, so callers can check isTouched to detect a real click.
 */
package com.zenvonia.zuma.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ButtonListener extends InputListener{
    /**拖动位移*/
    float start_x;
    float start_y;
    /** 点击检测 */
    public boolean isTouched = false;
    /** 是否产生缩放 */
    boolean change = true;
    /** 要应用变换的对象 */
    protected Actor obj;
    
    float scale_x_old;
    float scale_y_old;

    public ButtonListener(Actor obj) {
        this(obj,true);
    }

    public ButtonListener(Actor obj, boolean change) {
        this.obj = obj;
        this.change = change;
    }

    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        isTouched = true;
        start_x = x;
        start_y = y;
        if (change) {
        	scale_x_old = obj.getScaleX();
        	scale_y_old = obj.getScaleY();
        	obj.setScale(obj.getScaleX()*0.95f, obj.getScaleY()*0.95f);
		}
        // Returning true claims the touch, so touchDragged and touchUp are delivered to this
        // listener.
        return true;
    }

    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        
        if (isTouched) {
			if (change)
				obj.setScale(scale_x_old, scale_y_old);
		}
    }

    public void touchDragged (InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        
        float offset_x = Math.abs(x-start_x);
        float offset_y = Math.abs(y-start_y);
        Actor target = event.getTarget();
        if (target.hit(x, y, true) == null) {
        	if (offset_x>10 || offset_y >10) {
        		isTouched = false;
        		if (change)
					obj.setScale(scale_x_old, scale_y_old);
			}
		}
    }
}
