package com.renleto.drugsprohet.base;

/**
 * Progress target that either jumps to a percent with setPercent or moves there over time with
 * setSmoothPercent.
 */
public interface ISmoothTarget {

    float getPercent();

    /**
     * internal
     * set defaults for initial or after stop smooth
     */
    void setPercent(float percent);

    /**
     * set smooth default duration
     *
     * @param percent percent of progress
     */
    void setSmoothPercent(float percent);

    /**
     * set smooth with customized duration
     *
     * @param percent  percent of progress
     * @param duration time of the smooth cycle
     */
    void setSmoothPercent(float percent, long duration);
}
