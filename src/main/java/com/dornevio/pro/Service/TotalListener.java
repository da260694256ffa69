/*
 * Callback pair: one receives a new total, the other a group position and flag.
 */
package com.dornevio.pro.Service;

public interface TotalListener {
    public void onTotalChanged(int total);
    void expandGroupEvent(int groupPosition, boolean type);
}
