/*
 * Tracks live activities in one shared static stack so other code can find the top screen or close
 * one screen by class. BaseActivity pushes each activity as it is created and removes it when
 * destroyed. The stack stays null until the first push, so every method here treats null as empty.
 */
package com.velretix.jingyu.activity;

import android.app.Activity;

import com.velretix.jingyu.base.mvp.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * <br>
 * Description : 监控Activity栈单例类 <br>
 * <p/>
 */
public final class ActivityStack {

    /**
     * Public and static, and never created in this class; BaseActivity.onCreate creates it on
     * first use.
     */
    public static Stack<Activity> activities;
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static int size() {
        return activities == null ? 0 : activities.size();
    }

    public static BaseActivity getTopActivity() {
        // The last element is the most recent push; the cast throws ClassCastException if a
        // non-BaseActivity is on the stack.
        return activities == null || activities.isEmpty() ? null : (BaseActivity) activities.get(activities.size() - 1);
    }

    public static void finishActivity(Class<?> cls) {
        if (activities == null || activities.size() <= 0) {
            return;
        }
        // Matches are collected first and removed afterwards so the stack is not changed while it
        // is being iterated; the break stops at the first exact class match from the bottom, so at
        // most one activity closes per call and subclasses never match.
        Iterator<Activity> iterator = activities.iterator();
        List<Activity> removeList = new ArrayList<Activity>();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                removeList.add(activity);
                break;
            }
        }

        Iterator<Activity> rIterator = removeList.iterator();
        while (rIterator.hasNext()) {
            Activity activity = rIterator.next();
            activities.remove(activity);
            activity.finish();
        }
    }


}
