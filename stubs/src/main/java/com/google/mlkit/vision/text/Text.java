package com.google.mlkit.vision.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ML Kit's recognized text: the text of a picture, in blocks (paragraphs) of lines.
 */
public class Text {
    private final String text;
    private final List<TextBlock> blocks = new ArrayList<>();

    /** Blocks are parted by blank lines, lines by line ends. */
    public Text(String text) {
        this.text = text.trim();
        // Blocks are blank-line splits of the string, without the bounding boxes that ML Kit's
        // blocks carry.
        for (String block : this.text.split("\\n\\s*\\n")) {
            if (!block.trim().isEmpty()) {
                blocks.add(new TextBlock(block.trim()));
            }
        }
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class TextBlock {
        private final String text;
        private final List<Line> lines = new ArrayList<>();

        TextBlock(String text) {
            this.text = text;
            for (String line : text.split("\\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(new Line(line.trim()));
                }
            }
        }

        public String getText() {
            return text;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final String text;

        Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
