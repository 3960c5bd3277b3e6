/*
 * Holds one frame as parsed from a frame layout reply, in three levels of plain objects: the
 * frame, its layers and each layer's elements. Every field is public and every getter returns its
 * field directly, so whatever a parser set is exactly what callers read, and a list that was never
 * set comes back as null.
 */
package models;

import java.util.ArrayList;

/**
 * One frame of a frame layout reply: its size and type, and its layers with their elements.
 * Coordinates are in the frame's own units; src is the image path under the frames base URL.
 */
public class FrameData {
    public int width;
    public int height;
    public String type;
    public ArrayList<Layer> layers;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Layer> getLayers() {
        return layers;
    }

    /**
     * One layer of the frame: its box inside the frame, a color, type, name, image path and the
     * elements placed on it.
     */
    public static class Layer {
        public int x;
        public int y;
        public int width;
        public int height;
        public String color;
        public String type;
        public String name;
        public String src;
        public ArrayList<Element> elements;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getColor() {
            return color;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * Exposes src under the name getFileName; the field and the getter always hold the same
         * value.
         */
        public String getFileName() {
            return src;
        }

        public ArrayList<Element> getElements() {
            return elements;
        }

        /**
         * One element of a layer: its box, image path, type and name, with the same getter pattern
         * as the layer.
         */
        public static class Element {
            public int x;
            public int y;
            public int width;
            public int height;
            public String src;
            public String type;
            public String name;

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getFileName() {
                return src;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
