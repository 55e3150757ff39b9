package com.tuya.smart.ipc.panelmore.bean;

/**
 * The part of the picture a camera watches for motion.
 */
public class CameraMotionDesignatedScreenBean {

    /**
     * A rectangle of the picture: its corner and its width and height, in the camera's units.
     */
    public static class Region {
        private int x;
        private int y;
        private int xlen;
        private int ylen;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getXlen() {
            return xlen;
        }

        public void setXlen(int xlen) {
            this.xlen = xlen;
        }

        public int getYlen() {
            return ylen;
        }

        public void setYlen(int ylen) {
            this.ylen = ylen;
        }
    }
}
