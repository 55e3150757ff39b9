/*
 * Turns grid cell points into a path made only of the cells' outer edges. Each distinct point
 * gives four edges keyed by the edge midpoint in cell units. An edge whose key shows up twice lies
 * between two neighbouring cells and is flagged. Only unflagged edges are added to the path.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import com.tuya.reactnativesweeper.bean.MapLineInfo;
import unnamed.CollectionUtils2;
import com.tuya.reactnativesweeper.view.pointMap.PointInfo;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisionHistoryPointParse {

    public static final String TAG = "VisionHistoryPointParse";

    /**
     * Builds the outline path of the cells covered by the given points;
     * edges shared by two cells are left out.
     */
    public static Path parsePoint(List<PointInfo> rawPoints, float radius) {
        Path resultPath = null;
        // Returns null, not an empty Path, for an empty list or a non-positive radius.
        if (CollectionUtils2.isEmpty(rawPoints) || radius <= 0) {
            L.w(TAG, "parsePoint dia or  list empty ");
            return resultPath;
        }
        L.i(TAG, "STEP1 parsePoint  before size=" + rawPoints.size());
        // Drops points that PointInfo's equals treats as duplicates while keeping input order; a
        // repeated cell would otherwise flag all its own edges and vanish from the outline.
        Set<PointInfo> dataValues = new LinkedHashSet<>(rawPoints.size());
        dataValues.addAll(rawPoints);
        L.i(TAG, "STEP2 parsePoint  after size=" + dataValues.size());
        // Keyed by edge midpoint, so cell (2,3)'s right edge and cell (3,3)'s left edge both map
        // to x 2.5, y 3.
        Map<String, MapLineInfo> lineMap = new HashMap<>();
        Iterator<PointInfo> iterator = dataValues.iterator();
        while (iterator.hasNext()) {
            PointInfo pointInfo = iterator.next();
            List<MapLineInfo> lineInfos = generateLines(pointInfo, radius);
            for (MapLineInfo lineInfo : lineInfos) {
                String key = lineInfo.getKey();
                if (TextUtils.isEmpty(key)) {
                    L.w(TAG, "MapLineInfo continue -- ");
                    continue;
                }
                MapLineInfo line = lineMap.get(key);
                if (line == null) {
                    lineMap.put(key, lineInfo);
                } else {
                    // The second copy of a shared edge is not stored; flagging the first is enough
                    // to drop the edge later.
                    line.setFlag(true);
                }
            }
        }
        L.i(TAG, "STEP3 parsePoint  LINE MAP size=" + lineMap.size());
        int count = 0;
        Iterator<Map.Entry<String, MapLineInfo>> lineIterator
                = lineMap.entrySet().iterator();
        // Each kept edge is its own moveTo/lineTo subpath, so the result suits stroking rather
        // than filling.
        resultPath = new Path();
        while (lineIterator.hasNext()) {
            MapLineInfo mapLineInfo = lineIterator.next().getValue();
            if (!mapLineInfo.isFlag()) {
                count++;
                PointF start = mapLineInfo.getStart();
                PointF end = mapLineInfo.getEnd();
                resultPath.moveTo(start.x, start.y);
                resultPath.lineTo(end.x, end.y);
            }
        }
        L.i(TAG, "STEP4 parsePoint final LINE MAP size=" + count);


        return resultPath;
    }

    /**
     * Generate 4 lines around the point
     */
    private static List<MapLineInfo> generateLines(PointInfo point, float radius) {
        float left = point.getX() * radius - radius / 2;
        float top = point.getY() * radius - radius / 2;
        float right = point.getX() * radius + radius / 2;
        float bottom = point.getY() * radius + radius / 2;
        PointF leftTopP = new PointF(left, top);
        PointF rightTopP = new PointF(right, top);
        PointF rightBottomP = new PointF(right, bottom);
        PointF leftBottomP = new PointF(left, bottom);

        // Half a cell, so each key is the midpoint of the edge it belongs to.
        float d = 0.5f;
        String top_key = point.getX() + "_" + (point.getY() - d);
        String right_key = (point.getX() + d) + "_" + point.getY();
        String bottom_key = point.getX() + "_" + (point.getY() + d);
        String left_key = (point.getX() - d) + "_" + point.getY();

        List<MapLineInfo> lines = new ArrayList<>();
        lines.add(generateLine(leftTopP, rightTopP, top_key));
        lines.add(generateLine(rightTopP, rightBottomP, right_key));
        lines.add(generateLine(rightBottomP, leftBottomP, bottom_key));
        lines.add(generateLine(leftBottomP, leftTopP, left_key));
        return lines;
    }

    private static MapLineInfo generateLine(PointF start, PointF end, String key) {
        MapLineInfo line = new MapLineInfo(start, end);
        line.setKey(key);
        return line;
    }

}
