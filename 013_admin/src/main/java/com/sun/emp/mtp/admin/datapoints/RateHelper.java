/*
 * Keeps a fixed ring of timestamped float samples and reports the per-second change between the
 * oldest and newest one. addSample and getRate share one object lock, so a rate is never read
 * halfway through a write.
 */
package com.sun.emp.mtp.admin.datapoints;

public class RateHelper {
    int numSamples;
    private float[] values;
    private long[] times;
    // Ring buffer positions of the oldest and newest samples
    int oldIndex;
    int newIndex;

    public RateHelper(int numSamples) {
	this.numSamples = numSamples;
	values = new float[numSamples];
	times = new long[numSamples];
	oldIndex = 0;
	// newIndex starts one slot behind oldIndex. With 5 slots the first addSample puts newIndex on
	// 0 and oldIndex on 1, so both advance in step.
	newIndex = numSamples -1;
	long timeNow = System.currentTimeMillis();
	for (int i = 0; i < numSamples; i++) {
	    values[i] = 0.0f; 
	    times[i] = timeNow;
	}
    }

    public synchronized void addSample(float value) {
	newIndex = (newIndex + 1) % numSamples;
	oldIndex = (oldIndex + 1) % numSamples;
	values[newIndex] = value;
	times[newIndex] = System.currentTimeMillis();
    }

    // Change per second between the oldest and newest samples
    public synchronized float getRate() {
	long delT = times[newIndex] - times[oldIndex];
	float rate = 0.0f;
	if (delT > 0) {
	    // Example: 100 then 150, recorded 6000 ms apart, gives 50*1000/6000 ≈ 8.33 per second.
	    rate = ((values[newIndex] - values[oldIndex]) * 1000) / delT;
	}
	return rate;
    }

}
