/*
 * Rotation animation that swings from a start angle to a middle angle, on to an end angle, and
 * back to the start within one run, turning about a pivot. Absolute pivots are set in the
 * constructor. initialize then resolves both pivot types against the view and parent sizes before
 * any frame is applied.
 */
package app.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PivotRotateAnimation extends Animation {

    public float startDegrees = 0;// 开始翻转的角度
    public float middleDegrees = 0;// 翻转的中间值
    public float endDegrees = 0;// 翻转为第二面的角度
    public float pivotX = 0.0f;
    public float pivotY = 0.0f;
    public int pivotXType = ABSOLUTE;
    public int pivotYType = ABSOLUTE;
    public float pivotXValue = 0.0f;
    public float pivotYValue = 0.0f;

    public PivotRotateAnimation(float startDegrees, float middleDegrees,
                                float endDegrees, int pivotXType, float pivotXValue,
                                int pivotYType, float pivotYValue) {
        this.startDegrees = startDegrees;
        this.middleDegrees = middleDegrees;
        this.endDegrees = endDegrees;
        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;

        if (pivotXType == ABSOLUTE) {
            this.pivotX = pivotXValue;
        }
        if (pivotYType == ABSOLUTE) {
            this.pivotY = pivotYValue;
        }

    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 0;
        // Time is split into three phases: the first quarter goes from start to middle, 0.25 to
        // 0.75 goes from middle to end, and the last quarter returns from end to start. For
        // example, start 0, middle 90 and end 180 at t=0.5 give 90 + 90*0.25*2 = 135.
        if (interpolatedTime <= 0.25f) {
            degrees = startDegrees + (middleDegrees - startDegrees)
                    * interpolatedTime * 4.0f;
        } else if (interpolatedTime > 0.25f && interpolatedTime < 0.75f) {
            degrees = middleDegrees + (endDegrees - middleDegrees)
                    * (interpolatedTime - 0.25f) * 2.0f;
        } else {
            degrees = endDegrees + (startDegrees - endDegrees)
                    * (interpolatedTime - 0.75f) * 4.0f;
        }
        System.out.println("degrees=" + degrees);
        final float scale = getScaleFactor();
        // A pivot at the origin uses the plain rotation; otherwise the pivot is multiplied by
        // getScaleFactor.
        if (pivotX == 0 && pivotY == 0.0f) {
            t.getMatrix().setRotate(degrees);
        } else {
            // 如果设置了旋转点的x，y轴坐标
            t.getMatrix().setRotate(degrees, pivotX * scale, pivotY * scale);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

}
