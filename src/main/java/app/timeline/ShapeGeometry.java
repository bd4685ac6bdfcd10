package app.timeline;

import app.render.FrameTransform;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shape outlines as vertex lists in unit-square coordinates, 0 to 1 on each axis, later mapped
 * into a MaskRect by transformPoints.
 */
public abstract class ShapeGeometry {
    public static final List hexagonVertices;
    public static final List rectangleVertices;
    public static final List diamondVertices = oc.l_2.e((Object[]) new nc.f_2[]{new nc.f_2(Double.valueOf(0.5d), Double.valueOf(0.0d)), new nc.f_2(Double.valueOf(1.0d), Double.valueOf(0.5d)), new nc.f_2(Double.valueOf(0.5d), Double.valueOf(1.0d)), new nc.f_2(Double.valueOf(0.0d), Double.valueOf(0.5d))});
    public static final ArrayList starVertices;
    public static final List triangleVertices;

    static {
        Double d = 0.5d;
        triangleVertices = oc.l_2.e((Object[]) new nc.f_2[]{new nc.f_2(d, Double.valueOf(0.0d)), new nc.f_2(Double.valueOf(1.0d), Double.valueOf(1.0d)), new nc.f_2(Double.valueOf(0.0d), Double.valueOf(1.0d))});
        hexagonVertices = oc.l_2.e((Object[]) new nc.f_2[]{new nc.f_2(d, Double.valueOf(0.0d)), new nc.f_2(Double.valueOf(1.0d), Double.valueOf(0.25d)), new nc.f_2(Double.valueOf(1.0d), Double.valueOf(0.75d)), new nc.f_2(d, Double.valueOf(1.0d)), new nc.f_2(Double.valueOf(0.0d), Double.valueOf(0.75d)), new nc.f_2(Double.valueOf(0.0d), Double.valueOf(0.25d))});
        rectangleVertices = oc.l_2.e((Object[]) new nc.f_2[]{new nc.f_2(Double.valueOf(0.0d), Double.valueOf(0.0d)), new nc.f_2(Double.valueOf(1.0d), Double.valueOf(0.0d)), new nc.f_2(Double.valueOf(1.0d), Double.valueOf(1.0d)), new nc.f_2(Double.valueOf(0.0d), Double.valueOf(1.0d))});
        // Ten star points starting at -90 degrees, alternating outer radius 1.0 and inner radius 0.455.
        ed.a_2 intRange = r8.p9_2.e(0, 10);
        ArrayList arrayList = new ArrayList(oc.m.i(intRange));
        Iterator it = intRange.iterator();
        while (true) {
            ed.b_2 intProgressionIterator = (ed.b_2) it;
            if (!intProgressionIterator.Z) {
                break;
            }
            int nextInt = intProgressionIterator.nextInt();
            // Steps of 36 degrees from straight up: n=0 gives (0, -1), and n=2 gives about (0.951,
            // -0.309).
            double d2 = ((3.141592653589793d * nextInt) / 5) + (-1.5707963267948966d);
            double d3 = 1.0d;
            if (nextInt % 2 != 0) {
                d3 = 0.455d;
            }
            Double valueOf = Double.valueOf(Math.cos(d2) * d3);
            Double valueOf2 = Double.valueOf(d3 * Math.sin(d2));
            arrayList.add(new nc.f_2(valueOf, valueOf2));
        }
        // Normalise the points to the box spanned by points 8, 0, 2 and 4.
        double doubleValue = ((Number) ((nc.f_2) arrayList.get(8)).X).doubleValue();
        double doubleValue2 = ((Number) ((nc.f_2) arrayList.get(0)).Y).doubleValue();
        double doubleValue3 = ((Number) ((nc.f_2) arrayList.get(2)).X).doubleValue();
        double doubleValue4 = ((Number) ((nc.f_2) arrayList.get(4)).Y).doubleValue();
        // Width is about 1.902 (x from -0.951 to 0.951) and height about 1.809 (y from -1 to
        // 0.809), so the top point maps to (0.5, 0).
        double d4 = doubleValue3 - doubleValue;
        double d5 = doubleValue4 - doubleValue2;
        List<nc.f_2> list = arrayList;
        ArrayList arrayList2 = new ArrayList(oc.m.i(list));
        for (nc.f_2 pair : list) {
            arrayList2.add(new nc.f_2(Double.valueOf((((Number) pair.X).doubleValue() - doubleValue) / d4), Double.valueOf((((Number) pair.Y).doubleValue() - doubleValue2) / d5)));
        }
        starVertices = arrayList2;
    }

    /**
     * Maps three unit-square points (two controls, then the end) into the rect as one cubic
     * segment.
     */
    public static final CubicTo transformRect(MaskRect maskRect, double d, double d2, double d3, double d4, double d5, double d6) {
        return new CubicTo(maskRect.left + (maskRect.getWidth() * d), maskRect.top + (maskRect.getHeight() * d2), maskRect.left + (maskRect.getWidth() * d3), maskRect.top + (maskRect.getHeight() * d4), maskRect.left + (maskRect.getWidth() * d5), maskRect.top + (maskRect.getHeight() * d6));
    }

    /**
     * Both coordinates are offset, then spread by 2*d3; e.g. d=1, d2=2, d3=5, d4=3, d5=4 passes 4,
     * 6, 14, 16.
     */
    public static final MaskRect createRect(double d, double d2, double d3, double d4, double d5) {
        return new MaskRect(d4 + d, d2 + d5, (d4 + d) + (2 * d3), (d2 + d5) + (2 * d3));
    }

    /**
     * Turns the transform's scale factors into pixel sizes for the given frame size.
     */
    public static nc.f_2 scalePoint(FrameTransform frameTransform, int width, int height) {
        return new nc.f_2(frameTransform.scaleX * width, frameTransform.scaleY * height);
    }

    /**
     * The first vertex becomes a MoveTo and the rest LineTo, always ending with ClosePath. An
     * empty list yields only ClosePath.
     */
    public static ArrayList transformPoints(List points, MaskRect maskRect) {
        points.getClass();
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (Object obj : points) {
            int i2 = i + 1;
            if (i < 0) {
                oc.l_2.h();
            }
            nc.f_2 pair = (nc.f_2) obj;
            final double doubleValue = ((Number) pair.X).doubleValue();
            final double doubleValue2 = ((Number) pair.Y).doubleValue();
            double x = maskRect.left + (maskRect.getWidth() * doubleValue);
            double y = maskRect.top + (maskRect.getHeight() * doubleValue2);
            arrayList.add(i == 0 ? new MoveTo(x, y) : new LineTo(x, y));
            i = i2;
        }
        arrayList.add(ClosePath.INSTANCE);
        return arrayList;
    }
}
