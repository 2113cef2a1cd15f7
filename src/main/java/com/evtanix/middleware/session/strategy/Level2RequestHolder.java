/*
 * Keeps two fixed sets of integer request IDs in one lazily created, shared instance. contains
 * checks the main set and specialContains checks the special set. instance() uses double-checked
 * locking on a volatile field, and both init methods run on a local holder before it is published,
 * so other threads never see partly filled sets.
 */
package com.evtanix.middleware.session.strategy;

import java.util.HashSet;
import java.util.Set;

public class Level2RequestHolder {

    private volatile static Level2RequestHolder sLevel2RequestHolder;
    private Set<Integer> mLevel2Set = new HashSet<Integer>();
    private Set<Integer> mSpecialLevel2Set = new HashSet<Integer>();

    private Level2RequestHolder() {
    }

    public static Level2RequestHolder instance() {
        if (sLevel2RequestHolder == null) {
            synchronized (Level2RequestHolder.class) {
                if (sLevel2RequestHolder == null) {
                    Level2RequestHolder holder = new Level2RequestHolder();
                    // The order matters: initSpecialLevel2Request adds to mLevel2Set, and running
                    // initLevel2Request after it would replace that set and drop the entry.
                    holder.initLevel2Request();
                    holder.initSpecialLevel2Request();
                    sLevel2RequestHolder = holder;
                }
            }
        }
        return sLevel2RequestHolder;
    }

    private void initLevel2Request() {
        mLevel2Set = new HashSet<Integer>();
    }

    private void initSpecialLevel2Request() {
        mSpecialLevel2Set = new HashSet<Integer>();
        // This is the only entry the main set ever gets, so contains(4017) is true and contains is
        // false for every other ID.
        mLevel2Set.add(4017);
        mSpecialLevel2Set.add(1211);
        mSpecialLevel2Set.add(-1);
        mSpecialLevel2Set.add(1254);
    }

    public boolean specialContains(Integer pid) {
        return mSpecialLevel2Set.contains(pid);
    }

    public boolean contains(Integer reqID) {
        // HashSet.contains returns false for a null argument, so a null reqID answers false and
        // does not throw.
        return mLevel2Set.contains(reqID);
    }
}
