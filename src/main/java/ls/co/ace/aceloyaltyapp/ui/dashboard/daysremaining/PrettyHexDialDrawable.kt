/*
 * Draws a pointy-topped hexagon outline as a progress dial: a full background stroke plus a
 * foreground stroke covering a fraction of the perimeter. The hexagon is rebuilt whenever the
 * bounds change. The foreground fraction comes from a dash effect sized from the measured path
 * length and composed with the shared rounded-corner effect. Progress and colours may be set
 * before bounds exist; the stored progress is applied once createPath runs.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.daysremaining

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class PrettyHexDialDrawable(bgStrokeWidth: Float, fgStrokeWidth: Float) : Drawable() {
    private val bgPaint: Paint
    private val fgPaint: Paint
    private var path: Path? = null
    private val cornerPathEffect: CornerPathEffect
    private val pathMeasure = PathMeasure()
    private val cornerRadius = 10 * Resources.getSystem().displayMetrics.density
    /**
     * Clamped to 0..1, e.g. 1.4 becomes 1; each set rebuilds the dash effect.
     */
    var progress = 0f
        set(progress) {
            var progress = progress
            if (progress < 0) {
                progress = 0f
            } else if (progress > 1) {
                progress = 1f
            }
            field = progress
            updatePathEffect(path)
        }

    init {
        bgPaint = Paint()
        bgPaint.color = -0x181f20
        bgPaint.strokeWidth = bgStrokeWidth
        bgPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.STROKE
        bgPaint.strokeCap = Paint.Cap.ROUND
        fgPaint = Paint()
        fgPaint.color = Color.YELLOW
        fgPaint.strokeWidth = fgStrokeWidth
        fgPaint.isAntiAlias = true
        fgPaint.style = Paint.Style.STROKE
        fgPaint.strokeCap = Paint.Cap.ROUND
        cornerPathEffect = CornerPathEffect(cornerRadius)
        bgPaint.pathEffect = cornerPathEffect
        fgPaint.pathEffect = cornerPathEffect
    }

    private fun createPath(bounds: Rect) {
        val radius = getMaxRadius(bounds)
        val centerX = bounds.width() / 2f
        val centerY = bounds.height() / 2f
        val path = Path()
        // Vertices sit at 30° steps from the top, going clockwise on screen: top, upper right,
        // lower right, bottom, lower left, upper left.
        val rotation = Math.PI / 6
        path.moveTo(centerX, centerY - radius)
        path.lineTo(
            centerX + (radius * cos(rotation)).toFloat(),
            centerY + (-radius * sin(rotation)).toFloat()
        )
        path.lineTo(
            centerX + (radius * cos(rotation)).toFloat(),
            centerY + (radius * sin(rotation)).toFloat()
        )
        path.lineTo(centerX, centerY + radius)
        path.lineTo(
            centerX + (radius * cos(5 * rotation)).toFloat(),
            centerY + (radius * sin(rotation)).toFloat()
        )
        path.lineTo(
            centerX + (radius * cos(5 * rotation)).toFloat(),
            centerY + (-radius * sin(rotation)).toFloat()
        )
        path.close()
        updatePathEffect(path)
        this.path = path
    }

    private fun getMaxRadius(bounds: Rect): Float {
        // The hexagon is 2r tall and 2r·cos30° wide, so r is limited by both. It is then reduced
        // by half the thicker stroke to keep the stroke inside. E.g. 200×200 bounds with 13px
        // strokes give min(100, 115.5) − 6.5 = 93.5.
        return min(
            bounds.height() / 2f,
            bounds.width() / 2f / cos(Math.PI / 6).toFloat()
        ) - max(bgPaint.strokeWidth, fgPaint.strokeWidth) / 2
    }

    private fun updatePathEffect(path: Path?) {
        if (path == null) {
            return
        }
        pathMeasure.setPath(path, false)
        val progressPathLength = pathMeasure.length * progress
        val leftoverPathLength = pathMeasure.length - progressPathLength
        // The first interval covers the progress share of the perimeter starting at the top
        // vertex, and the second leaves the rest blank. E.g. radius 93.5 gives a 561px perimeter,
        // so progress 0.5 draws 280.5px.
        val pathEffect = DashPathEffect(
            floatArrayOf(progressPathLength, leftoverPathLength),
            0f
        )
        // ComposePathEffect applies the corner effect first and then the dash, so the visible arc
        // follows the rounded outline.
        fgPaint.pathEffect = ComposePathEffect(pathEffect, cornerPathEffect)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // No path exists until the first bounds change, so nothing is drawn before that.
        if (path == null) {
            return
        }

        canvas.drawPath(path!!, bgPaint)

        // At zero progress the foreground is skipped entirely, leaving only the background
        // outline.
        if (progress > 0) {
            canvas.drawPath(path!!, fgPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("deprecation")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        createPath(bounds)
    }

    fun getBackgroundColor(): Int {
        return bgPaint.color
    }

    fun setBackgroundColor(color: Int) {
        bgPaint.color = color
        invalidateSelf()
    }

    fun getForegroundColor(): Int {
        return fgPaint.color
    }

    fun setForegroundColor(color: Int) {
        fgPaint.color = color
        invalidateSelf()
    }
}
