/*
 * Plain-view form of the same gauge: a grey band on top and a green band at the bottom fill the
 * whole view, with the green height set by progress and no drawable or aspect fitting.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.ownership

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import ls.co.ace.aceloyaltyapp.R

class OwnershipProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paintGrey = Paint()
    private val paintBlue = Paint()

    /**
     * Clamped into 0..100 and redraws at once, so 120 is stored as 100.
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
     * Both rects start at zero and only right, bottom and top are changed, so both always span
     * from x 0 and grey always starts at y 0.
     */
    private val rectBlue = Rect(0, 0, 0, 0)
    private val rectGrey = Rect(0, 0, 0, 0)

    init {
        paintGrey.style = Paint.Style.FILL
        paintGrey.color = ResourcesCompat.getColor(resources, R.color.progress_bg_grey, null)
        paintBlue.style = Paint.Style.FILL
        paintBlue.color = ResourcesCompat.getColor(resources, R.color.ace_green, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Example: progress 25 in a 200 px tall view gives green 50 px from y 150 to 200 and grey
        // 150 px from y 0 to 150.
        val progressValue = progress / 100f
        val valueBlue = (progressValue * height).toInt()
        val valueGrey = height - valueBlue

        // Zero-height bands are skipped, so 0 shows only grey and 100 only green.
        if (valueGrey > 0) {
            rectGrey.right = width
            rectGrey.bottom = valueGrey
            canvas.drawRect(rectGrey, paintGrey)
        }

        if (valueBlue > 0) {
            rectBlue.top = valueGrey
            rectBlue.right = width
            rectBlue.bottom = height
            canvas.drawRect(rectBlue, paintBlue)
        }
    }
}
