/*
 * Image view that can paint a vertical fill gauge under its drawable: a grey band on top and a
 * green band at the bottom, with the green height set by progress. The area holding the bands is
 * sized from the drawable's intrinsic aspect ratio and centred in the view, matching where a
 * drawable scaled to fit and centred would sit. drawProgress switches the bands on or off. The
 * superclass draws the image after the bands, so the image sits on top of them.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.ownership

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import ls.co.ace.aceloyaltyapp.R

class OwnershipProgressImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paintGrey =
        Paint()
    private val paintBlue =
        Paint()

    /**
     * Clamped into 0..100 and redraws at once, so 130 is stored as 100 and -4 as 0.
     */
    var progress = 0
        set(p) {
            var progress = p
            if (progress > 100) {
                progress = 100
            } else if (progress < 0) {
                progress = 0
            }

            field = progress

            invalidate()
        }

    /**
     * Changing this does not invalidate, so the new state only shows at the next redraw, such as
     * one triggered by progress or by a new drawable.
     */
    private var drawProgress = true

    fun getDrawProgress(): Boolean = drawProgress

    fun setDrawProgress(drawProgress: Boolean) {
        this.drawProgress = drawProgress
    }

    /**
     * Reused on every draw so onDraw allocates no objects.
     */
    private val rectBlue = Rect(0, 0, 0, 0)
    private val rectGrey = Rect(0, 0, 0, 0)

    /**
     * Colours are resolved once at construction, so a later resource change is not picked up by an
     * existing view.
     */
    init {
        paintGrey.style = Paint.Style.FILL
        paintGrey.color = ResourcesCompat.getColor(resources, R.color.progress_bg_grey, null)
        paintBlue.style = Paint.Style.FILL
        paintBlue.color = ResourcesCompat.getColor(resources, R.color.ace_green, null)
    }

    /**
     * Expects a drawable with positive intrinsic width and height whenever drawProgress is true,
     * because its aspect ratio sizes the bands.
     */
    override fun onDraw(canvas: Canvas) {
        if (drawProgress) {
            val progressValue = progress / 100f
            // Example: a 200x400 drawable gives scale 0.5. In a 400x600 view, w is 300 and h is
            // 600, which is narrower than the view, so viewLeft becomes 50.
            val scale = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
            var w = (scale * height).toInt()
            var h = height
            var viewTop = 0
            var viewLeft = 0

            // Too wide for the view: fit to the width and centre vertically instead. The same 0.5
            // drawable in a 200x600 view gives w 200, h 400 and viewTop 100.
            if (w > width) {
                w = width
                h = (width / scale).toInt()
                viewTop = (height.toFloat() - h.toFloat()).toInt() / 2
            } else {
                viewLeft = (width.toFloat() - w.toFloat()).toInt() / 2
            }

            // At progress 30 and h 400, green is 120 px and grey 280 px. Truncating the green
            // height leaves any rounding remainder to grey.
            val valueBlue = (progressValue * h).toInt()
            val valueGrey = h - valueBlue

            // Zero-height bands are skipped, so progress 0 draws only grey and progress 100 draws
            // only green.
            if (valueGrey > 0) {
                rectGrey.left = viewLeft
                rectGrey.top = viewTop
                rectGrey.right = viewLeft + w
                rectGrey.bottom = viewTop + valueGrey
                canvas.drawRect(rectGrey, paintGrey)
            }

            if (valueBlue > 0) {
                rectBlue.left = viewLeft
                rectBlue.top = viewTop + valueGrey
                rectBlue.right = viewLeft + w
                rectBlue.bottom = viewTop + h
                canvas.drawRect(rectBlue, paintBlue)
            }
        }

        // Called after the bands so the image is painted over them. It runs whether or not
        // drawProgress is set.
        super.onDraw(canvas)
    }
}
