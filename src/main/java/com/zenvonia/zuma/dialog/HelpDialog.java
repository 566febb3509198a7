/*
 * Shows the help screen as a dialog that slides down into view and slides back up to close. All
 * instructions sit in a 600×1425 WidgetGroup placed in a Table. That table is wrapped in a
 * ScrollPane showing 274 pixels at a time, so the player scrolls through the content. act()
 * detaches the dialog once the closing slide has carried it above y 480.
 */
package com.zenvonia.zuma.dialog;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.store.BallUpdateDialog;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class HelpDialog extends BaseDialog{

	GameObject bg,title;
	Label.LabelStyle style;
	ScrollPane pane;
	Label teachLabel1,teachLabel2;
	GameObject teach1,teach2;
	private final int base_y = 130;
	Label[] ballLabels;
	BallUpdateDialog.BallShowObject[] ballObjects;
	Table table;
	GameObject[] lines;
	Label label1,label2,label3,label4;
	MyAssets assets;
	WidgetGroup group;
	TextureAtlas atlas,uiAtlas;
	public HelpDialog(){
		// Starts off-screen above the view; show() slides it to 0 and close() back to 500.
		setPosition(0, 500);
		atlas = Assets.getTextureAtlas("pic/menu.pack");
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		setOrigin( getWidth()/2, getHeight()/2);
		init();
	}
	
	private void init(){
		
		bg = new GameObject(uiAtlas.findRegion("dialogBg1"));
		bg.setSize(682,383);
		
		title = new GameObject(atlas.findRegion("help-001"));
		
		bg.setPosition((Var.SCREEN_WIDTH-bg.getWidth())/2, 25);
		baseX = bg.getX();
		baseY  = bg.getY();
		
		ScrollPane.ScrollPaneStyle panStyle = new ScrollPane.ScrollPaneStyle();
		table = new Table();
		// Must match the group's 600×1425 so the pane can scroll the whole content.
		table.setSize(600,1425);
		
		pane = new ScrollPane(table, panStyle);
		
		pane.setSize(600,274);
		// The pane's x follows the centred background; its height shows about a fifth of the
		// content.
		pane.setPosition(baseX+30, 84);
		
		
		// Content coordinates run from the group's bottom, so y 1380 puts the title near the top,
		// which is what the pane shows first.
		title.setPosition((pane.getWidth()-title.getWidth())/2,1380);

		group = new WidgetGroup();
		group.setSize(600,1425);
		group.addActor(title);
		lines = new GameObject[2];
		for(int i=0;i<lines.length;i++){
			lines[i] = new GameObject(atlas.findRegion("help-003"));
			lines[i].setSize(540,lines[i].getHeight());
			group.addActor(lines[i]);
		}
		// The two divider lines frame the controls section; the second is placed at 810 below the
		// last text.
		lines[0].setPosition(44,1380);
		teach1 = new GameObject(atlas.findRegion("help-002"));
		teach1.setPosition(35, 1200);
		group.addActor(teach1);
		
		style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		teachLabel1 = new Label("Touch anywhere to shoot a marble.", style);
		teachLabel1.setFontScale(0.52f);
		teachLabel1.setPosition(317, 1250);
		group.addActor(teachLabel1);
		
		teach2 = new GameObject(atlas.findRegion("help-004"));
		teach2.setPosition(325, 1010);
		group.addActor(teach2);
		
		teachLabel2 = new Label("The marble on the dragon's back\n" +
				"shows the next marble's color.", style);
		teachLabel2.setFontScale(0.52f);
		teachLabel2.setPosition(25, 900);
		group.addActor(teachLabel2);
		
		label1 = new Label("Tap your dragon to use Its ability\nwhen you get enough energy.", style);
		label1.setFontScale(0.52f);
		label1.setPosition(25, 1060);
		group.addActor(label1);
		label2 =new Label("Tap your dragon to use Its ability\nwhen you get enough energy.", style);
		label2.setFontScale(0.52f);
		label2.setPosition(25, 1060);
		group.addActor(label2);
		
		label3 =new Label("Mrables with same color will attract\neach other like a magnet.", style);
		label3.setFontScale(0.52f);
		label3.setPosition(320, 900);
		group.addActor(label3);
		label4 =new Label("Match 3 or more balls of the same color. Points are scored when you are\n" +
				"combining same colored marbles to avoid \tmarbles arrive at the hole.", style);
		label4.setFontScale(0.52f);
		label4.setPosition(25, 830);
		group.addActor(label4);
		
		lines[1].setPosition(44, 810);
		ballObjects = new BallUpdateDialog.BallShowObject[6];
		ballLabels = new Label[6];
		// Six ball rows, 120 apart, from y 670 down to 70; each label sits 160 to the right of its
		// ball.
		for(int i=0;i<ballObjects.length;i++){
			ballObjects[i] = new BallUpdateDialog.BallShowObject(i);
			ballObjects[i].setPosition(45, 670-i*120);
			group.addActor(ballObjects[i]);
			ballLabels[i] =new Label(ActorPref.ball_statement[i], style);
			ballLabels[i].setFontScale(0.5f);
			ballLabels[i].setSize(400, 120);
			ballLabels[i].setPosition(205, 670-i*120);
			group.addActor(ballLabels[i]);
		}
		// The explicit width and height keep the table cell at full content size so the pane has
		// something to scroll.
		table.add(group).width(600).height(1425);
		// Places the close button near the background's top-right corner, offset from baseX and
		// baseY.
		closeX.setPosition(baseX+636, baseY+354);
		addActor(bg);
		addActor(pane);
		// Lets a tap on the backdrop close the dialog as well as the close button.
		setBgCloseEnable(true);
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// The closing slide ends at 500, so the dialog detaches itself shortly before it finishes.
		if(getY()>480)
			remove();
	}
	
	@Override
	public void show() {
		super.show();
		// sineOut slows the drop as it arrives, and the closing move uses sineIn to speed up as it
		// leaves.
		addAction(Actions.moveTo(0, 0, 0.3f, Interpolation.sineOut));
	}
	@Override
	public void close() {
		super.close();
		addAction(Actions.moveTo(0,500,0.3f, Interpolation.sineIn));
	}
}
