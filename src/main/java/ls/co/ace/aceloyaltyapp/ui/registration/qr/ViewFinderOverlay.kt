/*
 * Draws a QR-scanner viewfinder: a coloured scrim over the whole view with a transparent rounded
 * square cut out of it and a border around that square. Nothing extra is drawn until
 * setViewFinder() computes the square from the view's current size. For that reason it must be
 * called after layout, because with zero width or height the box collapses to a point.
 */
package ls.co.ace.aceloyaltyapp.ui.registration.qr

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import ls.co.ace.aceloyaltyapp.R

class ViewFinderOverlay(
    context: Context,
    attrs: AttributeSet,
) : View(context, attrs) {

    private val eraserPaint = Paint()
    private val boxPaint = Paint()
    private val scrimPaint = Paint()
    private var boxRect: RectF? = null

    init {
        boxPaint.color = ContextCompat.getColor(context, R.color.logo_blue)
        boxPaint.style = Paint.Style.STROKE
        boxPaint.strokeWidth = context.resources.getDimensionPixelOffset(R.dimen.default_card_elevation).toFloat()

        scrimPaint.color = ContextCompat.getColor(context, R.color.logo_blue)

        eraserPaint.strokeWidth = boxPaint.strokeWidth
        // CLEAR mode wipes the pixels it touches, so drawing with this paint punches a hole
        // through the scrim already drawn.
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        boxRect?.let { rect ->
            // Draw the scrim over the whole canvas
            canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), scrimPaint)

            // Clear the rounded rectangle area to create the transparent box.
            eraserPaint.style = Paint.Style.FILL
            canvas.drawRoundRect(rect, 100f, 100f, eraserPaint)

            // Clear the outline of the box
            eraserPaint.style = Paint.Style.STROKE
            // The stroke is centred on the rectangle's edge, so this also clears the scrim half a
            // stroke width outside the filled area before the border is drawn.
            canvas.drawRoundRect(rect, 100f, 100f, eraserPaint)

            // Draw the main border of the box.
            canvas.drawRoundRect(rect, 100f, 100f, boxPaint)
        }
    }

    fun setViewFinder() {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        // The side is limited to half the height or the full width, whichever is smaller, then
        // scaled to 80%. For a 1000×1600 view: 800 → 640, startX = 180, box 180..820 on both axes.
        // For a 600×1600 view: 800 is capped to 600 → 480, startX = 60.
        var maxBoxSize = viewHeight/2
        if(maxBoxSize > viewWidth) {
            maxBoxSize = viewWidth
        }
        val boxSize = (maxBoxSize * 0.8f).toInt().toFloat()
        val startX = (viewWidth - boxSize) / 2
        // The top margin equals the horizontal margin
        val startY = startX
        val endX = startX + boxSize
        val endY = startY + boxSize

        boxRect = RectF(startX, startY, endX, endY)
        invalidate()
    }
}
