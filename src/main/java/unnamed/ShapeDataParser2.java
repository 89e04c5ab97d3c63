/*
 * Reads one shape object, optionally wrapped in an array, in which c is the closed flag and v, i
 * and o hold vertices, in tangents and out tangents. Consecutive vertices become cubic curves, a
 * closed shape adds one back to the first vertex, and the first vertex is the start point.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Convert a JSON shape to a ShapeData object
 */
public class ShapeDataParser2 implements PointFParser {
    public static final ShapeDataParser2 INSTANCE = new ShapeDataParser2();

    public static final JsonReader2.Options JSON_NAMES = JsonReader2.Options.of("c", "v", "i", "o");

    @Override
    public ShapeData parse(JsonReader2 reader, float scale) throws IOException {
        if (reader.peek() == JsonReader2.Token.BEGIN_ARRAY) {
            reader.beginArray();
        }
        reader.beginObject();
        List points = null;
        List inTangents = null;
        List outTangents = null;
        boolean closed = false;
        while (reader.hasNext()) {
            // selectName gives the key's position in JSON_NAMES; for unknown keys both name and
            // value are skipped.
            switch (reader.selectName(JSON_NAMES)) {
                case 0:
                    closed = reader.nextBoolean();
                    break;
                case 1:
                    points = PointFParsers.parsePoints(reader, scale);
                    break;
                case 2:
                    inTangents = PointFParsers.parsePoints(reader, scale);
                    break;
                case 3:
                    outTangents = PointFParsers.parsePoints(reader, scale);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (reader.peek() == JsonReader2.Token.END_ARRAY) {
            reader.endArray();
        }
        // A missing v, i or o list is reported and yields null, after the whole object has been
        // consumed.
        if (points == null || inTangents == null || outTangents == null) {
            ErrorReporter.report("Shape data was missing information.");
            return null;
        }
        // No vertices gives an empty shape at a default point, open even when c was true.
        if (points.isEmpty()) {
            return new ShapeData(new PointF(), false, Collections.emptyList());
        }

        int length = points.size();
        PointF startPoint = (PointF) points.get(0);
        List pointList = new ArrayList<>(length);
        // Curve i ends at vertex i. Its controls combine vertex i-1 with out tangent i-1 and
        // vertex i with in tangent i. Both tangent lists must be at least as long as points, or
        // get throws. Three vertices give two curves.
        for (int i = 1; i < length; i++) {
            PointF vertex = (PointF) points.get(i);
            PointF previousVertex = (PointF) points.get(i - 1);
            PointF previousOutTangent = (PointF) outTangents.get(i - 1);
            PointF inTangent = (PointF) inTangents.get(i);
            PointF cp1 = MiscUtils.addPoints(previousVertex, previousOutTangent);
            PointF cp2 = MiscUtils.addPoints(vertex, inTangent);
            CubicCurveData curve = new CubicCurveData(cp1, cp2, vertex);
            pointList.add(curve);
        }

        // A closed shape with three vertices gets a third curve from vertex 2 back to vertex 0,
        // using out tangent 2 and in tangent 0.
        if (closed) {
            PointF vertex = (PointF) points.get(0);
            PointF previousVertex = (PointF) points.get(length - 1);
            PointF previousOutTangent = (PointF) outTangents.get(length - 1);
            PointF inTangent = (PointF) inTangents.get(0);
            PointF cp1 = MiscUtils.addPoints(previousVertex, previousOutTangent);
            PointF cp2 = MiscUtils.addPoints(vertex, inTangent);
            CubicCurveData curve = new CubicCurveData(cp1, cp2, vertex);
            pointList.add(curve);
        }
        return new ShapeData(startPoint, closed, pointList);
    }
}
