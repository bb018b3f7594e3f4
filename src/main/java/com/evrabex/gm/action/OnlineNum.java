/*
 * Keeps one shared instance's per-day online statistics: the current count, the peak and lowest
 * counts with the times they were hit, login counts and hourly averages. resetOnline pulls the
 * count from PlayerService and updates the extremes. A background thread copies the last count
 * into per-hour sample lists every 6 seconds, and getAvgOnlineMap and getNowAvg turn those samples
 * into averages. A daily timer at local midnight logs the day's figures through LogPlayerService
 * and clears everything. Every method or task that changes the figures after construction locks
 * the instance, so these steps never interleave.
 */
package com.evrabex.gm.action;

import com.evrabex.log.service.LogPlayerService;
import com.evrabex.player.service.PlayerService;
import com.evrabex.util.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class OnlineNum {

    private int maxOnline;
    private String maxTime;
    /**
     * Starts at 100000 so that the first resetOnline lowers it. For example, 120 players online
     * sets both the minimum and the maximum to 120.
     */
    private int minOnline;
    private String minTime;
    private String logDate;
    private int nowOnline;
    /**
     * Maps hour to the mean of that hour's samples. It is refreshed in place by getAvgOnlineMap
     * and emptied only at midnight.
     */
    private TreeMap<Integer, Integer> avgOnlineMap;
    /**
     * Maps hour of day to the samples taken in that hour, about 600 for a full hour at one sample
     * per 6 seconds.
     */
    private TreeMap<Integer, ArrayList<Integer>> onlineMap;
    /**
     * Distinct accounts seen today. A repeated account counts once here, while loginTotalNum
     * counts every resetLoginNum call.
     */
    private HashSet<String> loginAccountSet;
    private int loginTotalNum;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    private static OnlineNum instance;

    /**
     * Starting the midnight timer and the sampling thread here means that creating the instance
     * begins background work that keeps running.
     */
    private OnlineNum() {
        onlineMap = new TreeMap<Integer, ArrayList<Integer>>();
        avgOnlineMap = new TreeMap<Integer, Integer>();
        loginAccountSet = new HashSet<String>();
        String now = dateFormat.format(new Date());
        maxOnline = 0;
        maxTime = now;
        minOnline = 100000;
        minTime = now;
        nowOnline = 0;
        loginTotalNum = 0;
        logDate = DateFormat.getCurrentDate();
        doReset();
        doFormula();
    }

    /**
     * Creates the single instance on the first call and returns that same object on later calls.
     */
    public static OnlineNum getInstance() {
        if (instance == null) {
            instance = new OnlineNum();
        }
        return instance;
    }

    public synchronized void addLoginAccount(String account) {
        loginAccountSet.add(account);
    }

    public int getLoginAccountNum() {
        return loginAccountSet.size();
    }

    public int getLoginTotalNum() {
        return loginTotalNum;
    }

    public synchronized void resetOnline() {
        // This is the only place where nowOnline is refreshed. The sampler records whatever value
        // this method last set.
        nowOnline = PlayerService.getInstance().getPlayerNumber();
        if (nowOnline > maxOnline) {
            maxOnline = nowOnline;
            maxTime = dateFormat.format(new Date());
        }
        if (minOnline > nowOnline) {
            minOnline = nowOnline;
            minTime = dateFormat.format(new Date());
        }
        // Fills in the log date if there is none yet.
        if(logDate == null){
            logDate = DateFormat.getCurrentDate();
        }
    }

    public synchronized void resetLoginNum() {
        loginTotalNum++;
    }

    public synchronized int getNowAvg() {
        TreeMap<Integer, Integer> avgMap = getAvgOnlineMap();
        if (avgMap == null || avgMap.size() == 0) {
            return 0;
        }
        int total = 0;
        int num = 0;
        for (Map.Entry<Integer, Integer> entry : avgMap.entrySet()) {
            num++;
            total += entry.getValue();
        }
        // This is a mean of hourly means, not of all samples. Hours averaging 11 and 20 give 31 /
        // 2 = 15 with integer division.
        return total / num;
    }

    public synchronized TreeMap<Integer, Integer> getAvgOnlineMap() {
        ArrayList<Integer> onlineList = null;
        int total = 0;
        int size = 0;
        for (int i = 0; i < 24; i++) {
            onlineList = onlineMap.get(i);
            if (onlineList == null) {
                continue;
            }
            if (onlineList.size() == 0) {
                continue;
            }
            total = 0;
            // Integer division truncates: samples 10, 11 and 12 give 33 / 3 = 11. Absent or empty
            // hours are skipped and keep any earlier entry.
            size = onlineList.size();
            for (int j = 0; j < size; j++) {
                total += onlineList.get(j);
            }
            avgOnlineMap.put(i, total / size);
        }
        // Returns the shared map itself, so callers see later refreshes and the midnight clear.
        return avgOnlineMap;
    }

    public int getMaxOnline() {
        return maxOnline;
    }

    public int getMinOnline() {
        return minOnline;
    }

    public int getNowOnline() {
        return nowOnline;
    }

    // Samples the current online count every 6 seconds, grouped by hour of day
    private void doFormula() {
        Thread t = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // An interrupt only cuts the wait short, and the loop keeps sampling.
                        sleep(6 * 1000);
                    } catch (InterruptedException e) {
                    }
                    // Taking the instance lock keeps a sample from landing between the midnight
                    // log and the clear.
                    synchronized (OnlineNum.this) {
                        Calendar c = Calendar.getInstance();
                        ArrayList<Integer> onlineList = onlineMap.get(c.get(Calendar.HOUR_OF_DAY));
                        if (onlineList == null) {
                            onlineList = new ArrayList<Integer>();
                            onlineMap.put(c.get(Calendar.HOUR_OF_DAY), onlineList);
                        }
                        onlineList.add(nowOnline);
                    }
                }
            }
        };
        t.start();
    }

    // Logs the day's statistics at midnight and resets them, repeating daily
    private void doReset() {
        Calendar c = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so this moves the calendar to tomorrow and then to 00:00:00.
        // The delay is therefore the time left until the next midnight.
        c.add(5, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long time = c.getTimeInMillis() - System.currentTimeMillis();
        Timer timer = new Timer();
        // The task repeats every 24 * 3600000 ms, which is one day. Timer.schedule uses a fixed
        // delay, so each run is timed from when the previous run actually started.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                synchronized (OnlineNum.this) {
                    // Recomputes avgOnlineMap through getAvgOnlineMap so all samples of the day
                    // are included in the logged average.
                    int avgOnline = 0;
                    for (Map.Entry<Integer, Integer> entry : getAvgOnlineMap().entrySet()) {
                        avgOnline += entry.getValue();
                    }
                    // Divides by the number of hours that had samples; with no hours the log gets
                    // 0 instead of dividing by zero.
                    if (avgOnlineMap.size() == 0) {
                        avgOnline = 0;
                    } else {
                        avgOnline = avgOnline / avgOnlineMap.size();
                    }
                    // Logs before resetting, while logDate still holds the date taken at the
                    // previous reset or at construction, which is the day being closed.
                    LogPlayerService.getInstance().online(avgOnline, maxOnline, maxTime, minOnline, minTime, logDate);

                    String now = dateFormat.format(new Date());
                    loginTotalNum = 0;
                    maxOnline = 0;
                    maxTime = now;
                    // This is taken after midnight, so the next log carries the new day's date.
                    logDate = DateFormat.getCurrentDate();
                    // Resets to the starting value so that the next day's first reading becomes
                    // the minimum.
                    minOnline = 100000;
                    minTime = now;
                    nowOnline = 0;
                    onlineMap.clear();
                    avgOnlineMap.clear();
                    loginAccountSet.clear();
                }
            }
        }, time, 24 * 3600000);
    }

}
