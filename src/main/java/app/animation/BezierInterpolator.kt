package app.animation

import android.view.animation.Interpolator

/**
 * Endpoints are not fixed at 0 and 1: input 0 returns x1 and input 1 returns y2.
 */
class BezierInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) : Interpolator {

    private val mX1: Float = x1
    private val mY1: Float = y1
    private val mX2: Float = x2
    private val mY2: Float = y2

    // Cubic Bezier value at t = input, weighting mX1, mY1, mX2 and mY2 in that order
    override fun getInterpolation(input: Float): Float {
        val oneMinusT = 1 - input
        val startTerm = oneMinusT * oneMinusT * oneMinusT * mX1
        // Shared by both middle terms; e.g. (0, 0, 1, 1) at input 0.5 gives 0.375 + 0.125 = 0.5.
        val threeOneMinusT = 3 * oneMinusT
        return startTerm + oneMinusT * threeOneMinusT * input * mY1 + threeOneMinusT * input * input * mX2 + input * input * input * mY2
    }
}
