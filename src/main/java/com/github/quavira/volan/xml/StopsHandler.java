/*
 * SAX handler that adds one StopData to a list for each stop element, in document order, using its
 * id and name attributes. The list is never cleared, so parsing a second document with the same
 * handler appends to the first document's stops.
 */
package com.github.quavira.volan.xml;

import com.github.quavira.volan.xml.data.StopData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads stops.xml: {@code <stops><stop id="1" name="..."/>...</stops>}.
 */
public class StopsHandler extends DefaultHandler {
    private final ArrayList<StopData> stops = new ArrayList<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("stop".equals(qName)) {
            // An absent id or name attribute becomes null, because Attributes.getValue returns
            // null for a missing attribute.
            stops.add(new StopData(attributes.getValue("id"), attributes.getValue("name")));
        }
    }

    public ArrayList<StopData> getStops() {
        return stops;
    }
}
