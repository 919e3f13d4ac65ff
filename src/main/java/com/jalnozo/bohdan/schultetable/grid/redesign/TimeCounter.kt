/*
 * Counts elapsed milliseconds with a 3 ms interval stream. startTimer resets the shared atomic
 * flags and counter and builds the stream, pauseTimer, resumeTimer and stopTimer only flip flags
 * that the stream checks on each tick, and addToTimer adds to the same counter from outside.
 */
package com.jalnozo.bohdan.schultetable.grid.redesign

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 3mSec counter
 */
class TimeCounter {

    val PERIOD = 3L
    internal var elapsedTime: AtomicLong = AtomicLong()
    internal var resumed: AtomicBoolean = AtomicBoolean()
    internal var stopped: AtomicBoolean = AtomicBoolean()
    var timeFlowable: Flowable<Long>? = null

    //emits elapsed milliseconds
    fun startTimer(): Flowable<Long> {
        resumed.set(true)
        stopped.set(false)
        elapsedTime.set(0)
        timeFlowable = null
        // Each tick seen while resumed adds PERIOD, so the value counts processed ticks rather
        // than wall time: ticks dropped under backpressure or filtered during a pause add nothing.
        // After stopTimer the stream completes on its next tick.
        timeFlowable = Flowable.interval(PERIOD, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .takeWhile { stopped.get() == false }
                .filter { t -> resumed.get() == true }
                .map { t -> elapsedTime.addAndGet(PERIOD) }
                .observeOn(AndroidSchedulers.mainThread())
        return timeFlowable!!
    }

    fun pauseTimer() {
        resumed.set(false)
    }

    fun resumeTimer() {
        resumed.set(true)
    }

    fun stopTimer() {
        stopped.set(true)
    }

    fun addToTimer(seconds: Int) {
        // Shares the counter with the stream, so the added time shows in the next emitted value;
        // for example 2 seconds adds 2000.
        elapsedTime.addAndGet((seconds * 1000).toLong())
    }
}
