/*
 * Builds a settings panel: a centered background with music and sound toggles and a credits entry,
 * each placed at a fixed offset from the panel's lower-left corner. Each toggle takes its starting
 * state from Record, and a tap writes the new state back to Record and Config; the music toggle
 * also updates MusicHandler. Tapping the credits entry replaces the settings widgets with the
 * credits image. show() pops the dialog in from 0.3 scale, close() shrinks it to 0.2, and draw()
 * removes it once that scale is reached.
 */
package com.zenvonia.zuma.dialog;

import com.ad.MyFlurry;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.utils.MusicHandler;

public class SettingDialog extends BaseDialog {
    TextureAtlas uiAtlas;
    TextureAtlas atlas;
    GameObject bg;
    /**
     * Lower-left corner of the centered background; every child position in the constructor is an
     * offset from this point.
     */
    private float baseX;
    private float baseY;
    GameObject title;
    GameObject music;
    GameObject sound;
    SetButton musicBtn;
    SetButton soundBtn;
    GameObject credicts;
    /**
     * Credits image, added to the dialog only when credits() runs.
     */
    GameObject creditsStm;

    public SettingDialog() {
        uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
        atlas = Assets.getTextureAtlas("pic/menu.pack");

        darkBg = new Dark();
        setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);

        bg = new GameObject(uiAtlas.findRegion("dialogBg1"));
        bg.setSize(500, 314);
        // Centers the 500x314 panel, so x = (screen width - 500) / 2 and y = (screen height - 314)
        // / 2.
        bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2,
                (Var.SCREEN_HEIGHT - bg.getHeight()) / 2);
        baseX = bg.getX();
        baseY = bg.getY();

        // closeX comes from BaseDialog and sits near the panel's top-right corner, 463 of 500
        // across and 290 of 314 up.
        closeX.setPosition(baseX + 463, baseY + 290);

        title = new GameObject(atlas.findRegion("set-001"));
        title.setPosition(baseX + 175, baseY + 230);

        music = new GameObject(atlas.findRegion("set-003"));
        music.setPosition(baseX + 58, baseY + 203);

        sound = new GameObject(atlas.findRegion("set-002"));
        sound.setPosition(baseX + 58, baseY + 129);

        // Passing true marks this as the music switch; both switches share the same regions, with
        // "set-005" drawn when on.
        musicBtn = new SetButton(
                atlas.findRegion("set-006"),
                atlas.findRegion("set-005"), true);
        musicBtn.setPosition(baseX + 348, baseY + 200);
        // setON only sets the flag, so the stored setting is shown without firing analytics or
        // writing it back.
        musicBtn.setON(Record.isMusicOn());

        soundBtn = new SetButton(
                atlas.findRegion("set-006"),
                atlas.findRegion("set-005"), false);
        soundBtn.setPosition(baseX + 348, baseY + 130);
        soundBtn.setON(Record.isSoundOn());

        credicts = new GameObject(atlas.findRegion("set"));
        credicts.setPosition(baseX + 178, baseY + 50);

        creditsStm = new GameObject(atlas.findRegion("credits"));
        creditsStm.setPosition(baseX + 68, baseY + 60);

        init();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Puts the pivot at the bottom-right corner, so the show and close scale animations grow
        // and shrink toward that corner.
        setOrigin(getWidth(), 0);
    }

    private void init() {
        addActor(bg);
        setBgCloseEnable(true);
        addActor(title);
        addActor(music);
        addActor(sound);
        addActor(credicts);
        addActor(musicBtn);
        addActor(soundBtn);
        addListeners();
    }

    @Override
    public void addAction(Action action) {
        // Afterwards the dark overlay holds no reference to the action, so only the dialog runs
        // it.
        super.addAction(action);
        darkBg.removeAction(action);
    }

    private void addListeners() {
        credicts.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Returning true below makes this listener receive the matching touchUp, which
                // opens the credits wherever the finger is lifted.
                credicts.setScale(1.1f, 1.1f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {
                credits();
            }

        });
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Removes the dialog when close() has shrunk it; show() starts at 0.3, which is above 0.2,
        // so opening never triggers this.
        if (getScaleY() <= 0.2f) {
            remove();
        }
    }

    @Override
    public void show() {
        super.show();
        setScale(0.3f, 0.3f);
        addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swingOut));
    }

    @Override
    public void close() {
        super.close();
        addAction(Actions.scaleTo(0.2f, 0.2f, 0.2f));
    }

    /**
     * Only the settings widgets are removed; the background and close button stay, and the credits
     * image takes their place.
     */
    private void credits() {
        music.remove();
        sound.remove();

        title.remove();
        musicBtn.remove();
        soundBtn.remove();
        credicts.remove();

        addActor(creditsStm);
    }

    /**
     * On/off switch that draws one of two sprites and saves its state when tapped.
     */
    class SetButton extends Actor {
        boolean on = true;
        AtlasSprite offSprite;
        AtlasSprite onSprite;
        boolean isMusic;

        public SetButton(AtlasRegion offRegion, AtlasRegion onRegion,
                         boolean music) {
            offSprite = new AtlasSprite(offRegion);
            onSprite = new AtlasSprite(onRegion);
            // Sized from the off sprite so hit detection covers the drawn image.
            setSize(offSprite.getWidth(), offSprite.getHeight());
            isMusic = music;
            init();
        }

        private void init() {
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // Claims the touch so that touchUp is delivered.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // Flips the state; MyFlurry is told only when a switch is turned off.
                    if (on) {
                        on = false;
                        if (isMusic) {
                            MyFlurry.onCloseMusic();
                        } else {
                            MyFlurry.onCloseEffect();
                        }
                    } else {
                        on = true;
                    }

                    // Saves the new state to both Record and Config; only the music switch also
                    // starts or stops playback.
                    if (isMusic) {
                        MusicHandler.setPlay(on);
                        Record.setMusic(on);
                        Config.setMusicOn(on);
                    } else {
                        Record.setSound(on);
                        Config.setSoundOn(on);
                    }
                }
            });
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            if (on) {
                onSprite.draw(batch);
            } else {
                offSprite.draw(batch);
            }

        }

        @Override
        public void setPosition(float x, float y) {
            // Sprites draw at their own coordinates rather than the actor's, so they must follow
            // every position change.
            super.setPosition(x, y);
            offSprite.setPosition(x, y);
            onSprite.setPosition(x, y);
        }

        public void setON(boolean on) {
            this.on = on;
        }
    }

}
