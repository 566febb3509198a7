/*
 * Tracks a two-day limited-sale window counted from the install time. The constructor gets that
 * time from Record.getTimeFor("installTime", now) and saves it when the result equals now.
 * isShowLimitSale shows the sale while more than ten seconds remain and Record.getDragonLevel(4)
 * returns 0. getLeftTime reports the remaining milliseconds, which go negative once the window has
 * passed.
 */
package com.zenvonia.zuma.handler;

import com.zenvonia.zuma.data.Record;

public class LimitSaleHandler {

    private boolean showLimitSale = false;
    /**直降剩余时间*/
    private long leftTime;
    private long installTime;
    /**
     * 2*24*60*60*1000 = 172,800,000 ms, which is two days.
     */
    private final long totalTime = 2*24*60*60*1000L;

    public LimitSaleHandler() {
        Long temp = System.currentTimeMillis();
        installTime = Record.getTimeFor("installTime", temp);
        if (temp == installTime) {
            Record.saveTime("installTime", installTime);
        }
    }

    public boolean isShowLimitSale() {
        leftTime = totalTime - (System.currentTimeMillis() - this.installTime);
        int getLevel = Record.getDragonLevel(4);
        if (leftTime > 10000 && getLevel == 0) {
            showLimitSale = true;
        }else {
            showLimitSale = false;
        }
        return showLimitSale;
    }

    /**
     * 直降剩余时间
     * */
    public long getLeftTime(){
        return totalTime - (System.currentTimeMillis() - this.installTime);
    }
}
