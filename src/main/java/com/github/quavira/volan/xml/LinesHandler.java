/*
 * SAX handler that turns each line element into a LineData built from its three attributes, in
 * document order.
 */
package com.github.quavira.volan.xml;

import com.github.quavira.volan.xml.data.LineData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads lines.xml: {@code <lines><line number="10" name="..." description="..."/>...</lines>}.
 */
public class LinesHandler extends DefaultHandler {
    private final List<LineData> lines = new ArrayList<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Matches on qName; an attribute left out arrives as null from getValue.
        if ("line".equals(qName)) {
            lines.add(new LineData(attributes.getValue("number"), attributes.getValue("name"), attributes.getValue("description")));
        }
    }

    /**
     * Returns the handler's own list, which is complete only after parsing ends.
     */
    public List<LineData> getLines() {
        return lines;
    }
}
