package com.belmevio;

/**
 * A view whose scan animation can be switched on and off.
 */
public interface AnimationController {

    void enableAnimation();

    void disableAnimation();
}
