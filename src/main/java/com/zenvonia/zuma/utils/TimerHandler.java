/*
 * Counts down a time span given in milliseconds, once per second, on a libGDX Timer and writes it
 * into a Label, either as hours, minutes and seconds or as minutes and seconds only. The
 * constructor splits the span into three counters in initTime(). Each tick decrements them in
 * update() and redraws the label, and at zero the timer stops and the TimerListener is told.
 * cancel() pauses the ticks, and setLeftTime() loads a new span and resumes them.
 */
package com.zenvonia.zuma.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.zenvonia.zuma.listener.TimerListener;

public class TimerHandler {

	/**
	 * Working value only: initTime() reduces it to the sub-second remainder, so it does not hold
	 * the time left while counting.
	 */
	long leftTime;
	Label timeLabel;
	Timer timer;
	int hour;
	int seconds;
	int minitue;
	TimerListener listener;
	boolean ishour;

	public TimerHandler(long time,Label timeLabel,TimerListener listener,boolean ishour){
	this.leftTime=time;
	this.timeLabel=timeLabel;
	this.listener=listener;
	this.ishour=ishour;
			// The task runs once right away and then every second, until cancel() stops the timer.
			timer = new Timer();
			timer.scheduleTask(new Timer.Task(){
				@Override
				public void run() {
					update();
				}
			}, 0, 1);
	initTime();
	}

	private void initTime(){
		// The cast applies to leftTime before the division. Worked example: 3,725,000 ms gives
		// hour 1, leaving 125,000; then minute 2, leaving 5,000; then seconds 5. Any final partial
		// second is dropped.
		hour=(int) leftTime/(60*60*1000);
		leftTime-=(hour)*60 * 60 * 1000;
		minitue=(int) leftTime/(60*1000);
		leftTime-=(minitue)*60 * 1000;
		seconds=(int) leftTime/1000;
		// Hours above 100 are shown as 100, even though all full hours have already been taken out
		// of leftTime.
		if(hour>100){
			hour=100;
		}
	}
	/**
	 * Counts down one second, borrowing from minutes and then hours. When hours drop below zero,
	 * the count stops at zero and the listener's timeout() is called; setLeftTime starts it again.
	 */
	private void update(){
		// For example, 1:00:00 becomes 0:59:59, while 0:00:00 ends the count.
		seconds--;
		if(seconds<0){
			minitue--;
			if(minitue<0){
				hour--;
				if(hour<0){
					cancel();
					hour=minitue=seconds=0;
					listener.timeout();	
				}else{
					minitue=59;
					seconds=59;
				}
			}else
				seconds=59;
		}
		setTimeLabel();
	}

	private void setTimeLabel(){
		// Each field is padded to two digits, so hour 1, minute 2, second 5 shows as 01 : 02 : 05.
		if(ishour){
			if(hour<10){
				if(minitue<10){
					if(seconds<10){
						timeLabel.setText("0"+hour+" : 0"+minitue+" : 0"+seconds);
					}else
						timeLabel.setText("0"+hour+" : 0"+minitue+" : "+seconds);
				}else{
					if(seconds<10)
						timeLabel.setText("0"+hour+" : "+minitue+" : 0"+seconds);
					else
						timeLabel.setText("0"+hour+" : "+minitue+" : "+seconds);
				}
			}else{
				if(minitue<10){
					if(seconds<10)
						timeLabel.setText(hour+" : 0"+minitue+" : 0"+seconds);
					else
						timeLabel.setText(hour+" : 0"+minitue+" : "+seconds);
				}else{
					if(seconds<10)
						timeLabel.setText(hour+" : "+minitue+" : 0"+seconds);
					else
						timeLabel.setText(hour+" : "+minitue+" : "+seconds);
				}
			}

		}else{
			// Only minutes and seconds are shown; both hour branches print the same text, so hours
			// do not appear.
			if(hour<10){
				if(minitue<10){
					if(seconds<10){
						timeLabel.setText("0"+minitue+" : 0"+seconds);
					}else 
						timeLabel.setText("0"+minitue+" : "+seconds);
				}else{
					if(seconds<10)
						timeLabel.setText(minitue+" : 0"+seconds);
					else
						timeLabel.setText(minitue+" : "+seconds);
				}
			}else{

				if(minitue<10){
					if(seconds<10)
						timeLabel.setText("0"+minitue+" : 0"+seconds);
					else
						timeLabel.setText("0"+minitue+" : "+seconds);
				}else{
					if(seconds<10)
						timeLabel.setText(minitue+" : 0"+seconds);
					else
						timeLabel.setText(minitue+" : "+seconds);
				}

			}

		}
	}
	public void cancel(){
		// stop() only pauses the Timer; setLeftTime() resumes it with start().
		timer.stop();
	}
	public void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
		// The new span is split into hours, minutes and seconds again before the ticks resume.
		initTime();
		timer.start();
	}
	
}
