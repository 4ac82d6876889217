/*
 * Reads the line list for one city from the file lines.xml under the city's xml/lines folder in
 * the app's storage directory. The file is parsed with SAX into LineData records, and each record
 * becomes a built Line. Any parser, resource, I/O or argument error is logged and swallowed, so
 * the caller always gets a list that may be empty.
 */
package com.github.quavira.volan.data;

import android.content.Context;
import android.content.res.Resources;

import com.github.quavira.value.ValueHolder;
import com.github.quavira.volan.activities.main.fragments.preferences.StoragePaths;
import com.github.quavira.volan.model.Line;
import com.github.quavira.volan.xml.LinesHandler;
import com.github.quavira.volan.xml.data.LineData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LinesLoader {

    private static final com.c.logging.Logger log = com.c.logging.LoggerFactory.getLogger(LinesLoader.class);

    private final Context context;

    public LinesLoader(Context context) {
        this.context = context;
    }

    /**
     * The holder must hold a String naming the city's folder. Another type fails with a
     * ClassCastException, which none of the catch blocks below handles.
     */
    public List loadLines(ValueHolder holder) {
        File storageDirectory = StoragePaths.storageDirectory(context);
        String city = (String) holder.get();

        // Created before the try so that every failure path still returns this list rather than
        // null.
        List lines = new ArrayList();

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            LinesHandler handler = new LinesHandler();
            xr.setContentHandler(handler);


            // For a city value "abc" the file read is <storage>/abc/xml/lines/lines.xml.
            File directory = new File(storageDirectory, city);
            File xmlDirectory = new File(directory, "xml");
            File linesDirectory = new File(xmlDirectory, "lines");
            File linesFile = new File(linesDirectory, "lines.xml");

            // A missing file throws FileNotFoundException, an IOException, which ends in an empty
            // list.
            FileInputStream inputStream = new FileInputStream(linesFile);
            // The bytes are decoded as ISO-8859-2 here. Because the InputSource carries a
            // character stream, the parser uses these characters and does not decode the bytes
            // itself. Closing the reader also closes the file stream.
            try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "ISO-8859-2")) {
                xr.parse(new InputSource(inputStreamReader));
            }


            // Conversion happens only after the whole parse succeeds, so a parse error leaves the
            // list empty. Lines are added in the order the handler collected them.
            for (LineData lineData : handler.getLines()) {
                Line line = new Line();
                line.setNumber(lineData.getNumber()).setName(lineData.getName()).setDescription(lineData.getDescription());
                lines.add(line.build());
            }
        } catch (ParserConfigurationException e) {
            log.error(e);
        } catch (SAXException e) {
            log.error(e);
        } catch (Resources.NotFoundException e) {
            log.error(e);
        } catch (IOException e) {
            log.error(e);
        } catch (IllegalArgumentException e) {
            log.error(e);
        }

        // Never null: either the converted lines or an empty list.
        return lines;
    }
}
