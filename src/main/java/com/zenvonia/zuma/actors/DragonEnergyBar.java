/*
 * Draws the HUD energy gauge: the dragon portrait, a bar background, a fill cut to the current
 * energy percentage and a glow shown only at 100. init registers a listener with MyAssets, so
 * every energy change reaches setValue and resizes the fill.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Config;

/** 
 * 龙的能量槽对象
 */
public class DragonEnergyBar extends Actor {
    MyAssets   assets;
    Dragon dragon;
    
    TextureAtlas.AtlasSprite dragonSprite;
    TextureAtlas.AtlasSprite energy_bar_bg;
    TextureAtlas.AtlasSprite energy_bar;
    TextureAtlas.AtlasSprite light;
    
    float x,y;
    /** 
     * 是否绘制light,满格时才会亮起来
     */
    private boolean lightDraw = false;
    
    int energy_value;
    float energy_bar_width;
    float scale;
    
    int energy_bar_length;
    
    float perWidth;
    
    TextureAtlas atlas;
    public DragonEnergyBar(MyAssets   assets,Dragon dragon) {
        this.assets = assets;
        this.dragon = dragon;
        atlas = Assets.getTextureAtlas("pic/ui.pack");
        init();
    }

    /** 
     * 初始化游戏资源
     */
    private void init() {
        // The portrait region is picked by the configured dragon id.
        dragonSprite =  new TextureAtlas.AtlasSprite(atlas.findRegion("xg-bottom-dragon-" + Config.getDragonId()));
        dragonSprite.setSize(76, 74);
        
        energy_bar_bg = new TextureAtlas.AtlasSprite(atlas.findRegion("wave-003"));
        energy_bar = new TextureAtlas.AtlasSprite(atlas.findRegion("wave-004"));
        
        light = new TextureAtlas.AtlasSprite(atlas.findRegion("dragon-light"));
        
        // Pixels per percent come from the full fill width. This must run before setValue(0),
        // which shrinks the region to zero width.
        perWidth = energy_bar.getRegionWidth() / 100f;
        assets.setEnergyListener(new DragonEnergyListener() {
            
            @Override
            public void energyChange(int val) {
                setValue(val);
            }
        });
        setValue(0);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (lightDraw) {
            light.draw(batch);
        }
        energy_bar_bg.draw(batch,parentAlpha);
        // Drawn as a region at the sprite's position, so the shortened width shows as a partly
        // filled bar.
        batch.draw(energy_bar,energy_bar.getX(),energy_bar.getY());
        dragonSprite.draw(batch, parentAlpha);
    }

    @Override
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        dragonSprite.setPosition(x, y);
        // Background, fill and glow are laid out at fixed offsets from the portrait's corner.
        energy_bar_bg.setPosition(65 + x, 18 + y);

        energy_bar.setPosition(76 + x, 30 + y);
        
        light.setPosition(x - 8, y - 12);
    }
    /** 
     * 设置bar 内容
     * @param value >=0 && <= 100
     */
    private void setValue(int value) {
        // Example: with a 200 px fill, perWidth is 2, so value 50 shows 100 px. Only exactly 100
        // turns the glow on.
        if (value == 100) {
            lightDraw = true;
        } else {
            lightDraw = false;
        }
        energy_bar.setRegionWidth((int)(value * perWidth));
    }
    public interface DragonEnergyListener {
        public void energyChange(int val);
    }
}
