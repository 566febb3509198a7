/*
 * Holds the data types parsed from map text files. RoadData carries a flat array of path positions
 * (x, y, rotate), which RoadDataLoader fills. OrnamentData collects named decorations with a
 * position and rotation, which OrnamentLoader adds one file line at a time. RoadSurface keeps a
 * vertex count for each surface, with matching arrays of vertex and texture coordinates.
 */
package com.zenvonia.zuma.maputils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MapLoader {

    public static class RoadData implements Disposable {
        public Position[] positions;
        public static class Position {
            public float x;
            public float y;
            public float rotate;
            public Position(float x, float y, float rotate) {
                this.x = x;
                this.y = y;
                this.rotate = rotate;
            }
            public Position() {
            }
        }
        public void addRoadPoints(String points){
        }

        @Override
        public void dispose() {

        }
    }

    public static class Ornament {
        public int flag;
        public String name;
        public Vector2 pos;
        public float rotate;

        public Vector2 getPos() {
            return pos;
        }

        public void setPos(Vector2 pos) {
            this.pos = pos;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getRotate() {
            return rotate;
        }

        public void setRotate(float rotate) {
            this.rotate = rotate;
        }

    }
    /*=======================OrnamentData===========================*/
    /**
     * ornament数据定义
     * */
    public static class OrnamentData {
        public ArrayList<Ornament> ornaments = new ArrayList<Ornament>();
        /**
         * This is the count passed to init; addOrnaments does not update it, so it can differ from
         * ornaments.size().
         */
        int count;
        public OrnamentData() {
        }

        public void init(int count) {
            this.count = count;
        }

        /**返回Ornament数量*/
        public int getCount() {
            return count;
        }

        /**返回对item的引用*/
        public Ornament getBlockByIndex(int index) {
            // Throws IndexOutOfBoundsException for any index outside 0 to ornaments.size()-1.
            return ornaments.get(index);
        }

        public void addOrnaments(String name, float x, float y, float rotate) {
            Ornament block = new Ornament();
            block.setName(name);
            // Each ornament gets its own Vector2, so positions are not shared between ornaments.
            block.pos = new Vector2(x, y);
            block.setRotate(rotate);

            ornaments.add(block);
        }

    }

    /*=======================RoadSurface===========================*/
    public static class RoadSurface implements Disposable {
        int count;
        /**
         * Holds one vertex count per surface; the newest entry sizes the arrays built by
         * addVertexPos and addTexturePos.
         */
        ArrayList<Integer> pointNum = new ArrayList<Integer>();
        ArrayList<Vector2[]> vertexPos = new ArrayList<Vector2[]>();
        ArrayList<Vector2[]> texturePos = new ArrayList<Vector2[]>();

        public RoadSurface() {
        }

        /**返回路面数量*/
        public int getCount() {
            return count;
        }

        public void setCount(String count) {
            // Throws NumberFormatException if the trimmed text is not an integer.
            this.count = Integer.parseInt(count.trim());
        }

        public List<Integer> getPointNum() {
            return pointNum;
        }

        public void addPointNum(String points) {
            pointNum.add(Integer.parseInt(points.trim()));
        }

        public ArrayList<Vector2[]> getVertexPos() {
            return vertexPos;
        }

        public void addVertexPos(String vertexPos) {
            // The array is sized from the last addPointNum, so that call must come first; an empty
            // list makes get(-1) throw.
            Vector2[] tmp = new Vector2[pointNum.get(pointNum.size()-1)];
            String[] pointSplit = vertexPos.split(" ");
            for (int i = 0; i < tmp.length; i++) {
                // Tokens pair up as x then y. With a count of 2, "0 0 10 5" gives (0,0) and
                // (10,5); extra tokens are ignored, and too few tokens or a double space throws.
                tmp[i] = new Vector2(Float.parseFloat(pointSplit[i*2].trim()), Float.parseFloat(pointSplit[i*2+1].trim()));
            }
            this.vertexPos.add(tmp);
        }

        public ArrayList<Vector2[]> getTexturePos() {
            return texturePos;
        }

        public void addTexturePos(String texturePos) {
            Vector2[] tmp = new Vector2[pointNum.get(pointNum.size()-1)];
            String[] pointSplit = texturePos.split(" ");
            for (int i = 0; i < tmp.length; i++) {
                // The second coordinate is stored as 1 - v, which flips it vertically: "0.5 0.25"
                // gives (0.5, 0.75).
                tmp[i] = new Vector2(Float.parseFloat(pointSplit[i*2].trim()), 1-Float.parseFloat(pointSplit[i*2+1].trim()));
            }
            this.texturePos.add(tmp);
        }

        @Override
        public void dispose() {
            // Empties the lists but leaves count unchanged.
            pointNum.clear();
            vertexPos.clear();
            texturePos.clear();
        }
    }
}
